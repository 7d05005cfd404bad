/*
 * Gson maps the query reply onto two lists of nested beans, one for verified and one for rejected
 * addresses. Fields carry the exact JSON key names and have no setters, because Gson matches keys
 * to field names and fills private fields by reflection. Callers only read the result through the
 * getters. A list is left null, not empty, when the reply lacks its key.
 */
package com.dorvoza.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the house verification query (Config.QUERY_ADDRESS_LIST), read with Gson: the verified
 * (white list) and the rejected (black list) addresses found.
 */
public class HouseQueryResultBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null when the reply has no addressWhiteList key, so code iterating it needs a null check;
     * the same holds for addressBlackList.
     */
    private List<AddressWhiteListBean> addressWhiteList;
    private List<AddressBlackListBean> addressBlackList;

    public List<AddressWhiteListBean> getAddressWhiteList() {
        return addressWhiteList;
    }

    public List<AddressBlackListBean> getAddressBlackList() {
        return addressBlackList;
    }

    /**
     * One verified address: its location parts from province down to street and address, the house
     * details, the owner, the lessee and the creator who entered it. Every field is a String,
     * numbers such as housespace and housefloors included, because Gson's String handling also
     * accepts a JSON number and keeps its text.
     */
    public static class AddressWhiteListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String address;
        private String area;
        private String city;
        private String creatorname;
        private String creatornum;
        private String creatortel;
        private String housefloors;
        private String housename;
        private String housenum;
        private String houseowner;
        private String houseownernum;
        private String houseownertypestr;
        private String housespace;
        private String housestoreys;
        private String housetype;
        private String leasee;
        private String leaseenum;
        private String planneduses;
        private String province;
        private String remarks;
        /**
         * statusstr, houseownertypestr and usertypeStr are matched by exact name, so the capital S
         * of usertypeStr must match the key's case or the field stays null.
         */
        private String statusstr;
        private String street;
        private String usertypeStr;

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getCreatorname() {
            return creatorname;
        }

        public String getCreatornum() {
            return creatornum;
        }

        public String getCreatortel() {
            return creatortel;
        }

        public String getHousefloors() {
            return housefloors;
        }

        public String getHousename() {
            return housename;
        }

        public String getHousenum() {
            return housenum;
        }

        public String getHouseowner() {
            return houseowner;
        }

        public String getHouseownernum() {
            return houseownernum;
        }

        public String getHouseownertypestr() {
            return houseownertypestr;
        }

        public String getHousespace() {
            return housespace;
        }

        public String getHousestoreys() {
            return housestoreys;
        }

        public String getHousetype() {
            return housetype;
        }

        public String getLeasee() {
            return leasee;
        }

        public String getLeaseenum() {
            return leaseenum;
        }

        public String getPlanneduses() {
            return planneduses;
        }

        public String getProvince() {
            return province;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStatusstr() {
            return statusstr;
        }

        public String getStreet() {
            return street;
        }

        public String getUsertypeStr() {
            return usertypeStr;
        }
    }

    /**
     * One rejected check: the address, the ID card number and phone that were checked, who checked
     * it and when, and the result with its remark. checkdate is kept as the server's raw string
     * and is not parsed here.
     */
    public static class AddressBlackListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String address;
        private String checkdate;
        private String idcard;
        private String operator;
        private String remark;
        private String result;
        private String tel;

        public String getAddress() {
            return address;
        }

        public String getCheckdate() {
            return checkdate;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getOperator() {
            return operator;
        }

        public String getRemark() {
            return remark;
        }

        public String getResult() {
            return result;
        }

        public String getTel() {
            return tel;
        }
    }
}
