package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;

/**
 * Role of the logged-in user in one service centre (login reply houseTypeList row).
 */
public class HouseType extends BaseObject implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String district;// service centre key (Config.API_KEY)
	/**
	 * id and userid are strings here, while Users keeps its id as an Integer. Only district and
	 * userrole can be read back.
	 */
	private String id;
	private String idcard;
	private String userid;
	private String userrole;// usertype of the user in that service centre
	private String usertel;

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrict() {
		return district;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUserrole(String userrole) {
		this.userrole = userrole;
	}

	public String getUserrole() {
		return userrole;
	}

	public void setUsertel(String usertel) {
		this.usertel = usertel;
	}
}
