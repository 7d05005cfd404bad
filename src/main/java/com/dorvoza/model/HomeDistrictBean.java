/*
 * Mirrors a four-level JSON tree of service centres: each level holds a name and a list of the
 * next level, ending in government centre names. Only getters exist, so Gson fills the fields by
 * reflection, and the tree is read only once it is built.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.util.List;

/**
 * Service-centre tree for HomeDistrictPop (Gson): province → city → district → government centre.
 */
public class HomeDistrictBean extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null when the key is missing from the JSON; every list level below can be null the same way,
	 * so readers check each one before iterating.
	 */
	private List<ProvincesBean> provinces;

	public List<ProvincesBean> getProvinces() {
		return provinces;
	}

	/**
	 * The nested types are static so Gson can create them without an outer instance.
	 */
	public static class ProvincesBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String province;
		private List<CitysBean> citys;

		public String getProvince() {
			return province;
		}

		public List<CitysBean> getCitys() {
			return citys;
		}

		public static class CitysBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String city;
			private List<DistrictsBean> districts;

			public String getCity() {
				return city;
			}

			public List<DistrictsBean> getDistricts() {
				return districts;
			}

			public static class DistrictsBean implements Serializable {
				private static final long serialVersionUID = 1L;
				private String district;
				private List<GovernmentCentersBean> governmentCenters;

				public String getDistrict() {
					return district;
				}

				public List<GovernmentCentersBean> getGovernmentCenters() {
					return governmentCenters;
				}

				public static class GovernmentCentersBean implements Serializable {
					private static final long serialVersionUID = 1L;
					private String governmentCenter;

					public String getGovernmentCenter() {
						return governmentCenter;
					}
				}
			}
		}
	}
}
