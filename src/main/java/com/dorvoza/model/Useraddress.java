/*
 * Holds one house entry: the user, province/city/area codes, street and address, owners, tenants,
 * lease answers, creator and last editor, and status. Nearly every field has a plain getter and
 * setter that store or return the value as given, with no checks or conversions, so null passes
 * straight through. Extending LitePalSupport lets the same object be saved and queried in the
 * local LitePal database. Implementing Serializable lets a whole record be passed wherever Java
 * serialization is accepted.
 */
package com.dorvoza.model;

import com.dorvoza.bean.HouseOwnerBean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits LitePal's save, update and delete support, so field changes reach the local table only
 * when one of those calls is made on the instance.
 */
public class Useraddress extends LitePalSupport implements Serializable{
	/**
	 * Fixed at 1 so Java serialization accepts objects written by an earlier build while the field
	 * layout stays compatible; changing it makes old serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
    // 住房表ID
	private Integer id;	
	
    // 用户ID
	private String userid;	
	
    // 省市区编码
	private String province;	
	/**
	 * City and area codes fall under the province comment above; all three are strings, so leading
	 * zeros in a code are kept.
	 */
	private String city;	
	private String area;	
	
    // 街道
	private String street;	
	
    // 地址
	private String address;	
	
    // 房屋名称
	private String housename;	
	
    // 房主
	private String houseowner;	
	
    // 房主证件号码
	private String houseownernum;	
	
    // 房屋编号
	private String housenum;	
	
    // 户型
	private String housetype;	
	
    // 所在楼层
	private String housestoreys;	
	
    // 居住面积
	private String housespace;	
	
    // 所在小区
	private String district;	
	
    // 计划用途
	private String planneduses;	
	
    // 文件路径
	private String filepath;	
	
    // 状态
	private String status;	
	
    // 创建者
	private String creatorname;	
	
    // 创建者证件号码
	private String creatornum;	
	
    // 创建者电话
	private String creatortel;	
	
    // 创建时间
	private String creatortime;	
	
    // 修改时间
	private String updatetime;	
	
    // 执法人ID
	private Integer updateby;	
	/**
	 * Set separately from updateby; nothing in this class ties the name to that ID.
	 */
	private String updatename;	
	
    // 状态名称
	private String statusstr;	
	
    // 动作类型 
	private String actiontypeid;	
	
    // 经营者核实类型
	private String createrverifytype;	
	
    // 是否合租
	private Integer isseparate;	
	
    // 承租人
	private String leasee;	
	
    // 承租人证件号码
	private String leaseenum;	
    // 楼层数
	private String housefloors;
    
    /**
     * Signature data kept as a plain string; its encoding is whatever the setter was given.
     */
    private String creatorsignature;
    
    /**
     * Boxed, so it reads null until set, and unboxing a null value throws NullPointerException.
     */
    private Integer maxnum;	

    /**
     * Text form of a creation time kept apart from creatortime; neither setter updates the other
     * field.
     */
    private String createtimestr;
    // 标准地址
    private String standardaddress;
    // 房屋所有权人是否已核实 (1: 已核实)
    private int isOwnerVerify;
    /**
     * Null until set; the setter keeps the given list reference rather than a copy.
     */
    private List<HouseOwnerBean> homeownerships;
    // 出租面积
    private String leaseSpace;
    // 是否签订租赁合同 (the chosen answer, then any free text)
    private String isleasecontract;
    // 是否出租 ("1"/"2")
    private String isleasehouse;
    // 现承租方
    private List<String> originalNewLesseeList;
    // client only: set by the list adapter when an owner is not verified yet
    private boolean ownerNotVertify;
    // local draft key (the user's ID card number) for LitePal
    private String flagId;
	
	   
	   
		/**
		 * @return the maxnum
		 */
    public Integer getMaxnum() {
		return maxnum;
	}



	/**
	 * @param maxnum the maxnum to set
	 */
	public void setMaxnum(Integer maxnum) {
		this.maxnum = maxnum;
	}
    

    public String getCreatorsignature() {
		return creatorsignature;
	}
    


	public void setCreatorsignature(String creatorsignature) {
		this.creatorsignature =  creatorsignature;
	}
	

	public void setId(Integer value) {
		this.id = value;
	}
	
	public Integer getId() {
		return this.id;
	}
	
	public void setUserid(String value) {
		this.userid = value;
	}
	
	public String getUserid() {
		return this.userid;
	}
	
	public void setProvince(String value) {
		this.province = value;
	}
	
	public String getProvince() {
		return this.province;
	}
	
	public void setCity(String value) {
		this.city = value;
	}
	
	public String getCity() {
		return this.city;
	}
	
	public void setArea(String value) {
		this.area = value;
	}
	
	public String getArea() {
		return this.area;
	}
	
	public void setStreet(String value) {
		this.street = value;
	}
	
	public String getStreet() {
		return this.street;
	}
	
	public void setAddress(String value) {
		this.address = value;
	}
	
	public String getAddress() {
		return this.address;
	}
	
	public String getHousename() {
		return housename;
	}



	public void setHousename(String housename) {
		this.housename = housename;
	}
	
	public void setHouseowner(String value) {
		this.houseowner = value;
	}
	
	public String getHouseowner() {
		return this.houseowner;
	}
	
	public String getHouseownernum() {
		return houseownernum;
	}



	public void setHouseownernum(String houseownernum) {
		this.houseownernum = houseownernum;
	}
	
	public void setHousenum(String value) {
		this.housenum = value;
	}
	
	public String getHousenum() {
		return this.housenum;
	}
	
	public void setHousetype(String value) {
		this.housetype = value;
	}
	
	public String getHousetype() {
		return this.housetype;
	}
	
	public void setHousestoreys(String value) {
		this.housestoreys = value;
	}
	
	public String getHousestoreys() {
		return this.housestoreys;
	}
	
	public void setHousespace(String value) {
		this.housespace = value;
	}
	
	public String getHousespace() {
		return this.housespace;
	}
	
	public void setDistrict(String value) {
		this.district = value;
	}
	
	public String getDistrict() {
		return this.district;
	}
	
	public void setPlanneduses(String value) {
		this.planneduses = value;
	}
	
	public String getPlanneduses() {
		return this.planneduses;
	}
	
	public void setFilepath(String value) {
		this.filepath = value;
	}
	
	public String getFilepath() {
		return this.filepath;
	}
	
	public void setStatus(String value) {
		this.status = value;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public void setCreatorname(String value) {
		this.creatorname = value;
	}
	
	public String getCreatorname() {
		return this.creatorname;
	}
	
	public void setCreatornum(String value) {
		this.creatornum = value;
	}
	
	public String getCreatornum() {
		return this.creatornum;
	}
	
	public void setCreatortel(String value) {
		this.creatortel = value;
	}
	
	public String getCreatortel() {
		return this.creatortel;
	}
	
	public void setCreatortime(String value) {
		this.creatortime = value;
	}
	
	public String getCreatortime() {
		return this.creatortime;
	}
	
	public void setUpdatetime(String value) {
		this.updatetime = value;
	}
	
	public String getUpdatetime() {
		return this.updatetime;
	}
	
	/**
	 * updateby is boxed, so callers that unbox the getter's result must handle null first.
	 */
	public void setUpdateby(Integer value) {
		this.updateby = value;
	}
	
	public Integer getUpdateby() {
		return this.updateby;
	}
	
	public void setUpdatename(String value) {
		this.updatename = value;
	}
	
	public String getUpdatename() {
		return this.updatename;
	}
	
	public String getStatusstr() {
		return statusstr;
	}



	public void setStatusstr(String statusstr) {
		this.statusstr = statusstr;
	}
	
	public String getActiontypeid() {
		return actiontypeid;
	}



	public void setActiontypeid(String actiontypeid) {
		this.actiontypeid = actiontypeid;
	}
	
	public String getCreaterverifytype() {
		return createrverifytype;
	}



	public void setCreaterverifytype(String createrverifytype) {
		this.createrverifytype = createrverifytype;
	}
	
	/**
	 * Returns a boxed Integer that may be null; == between two Integer objects compares references
	 * outside the cached -128..127 range, so use equals, or unbox after a null check.
	 */
	public Integer getIsseparate() {
		return isseparate;
	}



	public void setIsseparate(Integer isseparate) {
		this.isseparate = isseparate;
	}
	
	public String getLeasee() {
		return leasee;
	}



	public void setLeasee(String leasee) {
		this.leasee = leasee;
	}
	
	public String getLeaseenum() {
		return leaseenum;
	}



	public void setLeaseenum(String leaseenum) {
		this.leaseenum = leaseenum;
	}
	
	public String getHousefloors() {
		return housefloors;
	}



	public void setHousefloors(String housefloors) {
		this.housefloors = housefloors;
	}

	public String getCreatetimestr() {
		return createtimestr;
	}

	public void setCreatetimestr(String createtimestr) {
		this.createtimestr = createtimestr;
	}

	public String getStandardaddress() {
		return standardaddress;
	}

	public void setStandardaddress(String standardaddress) {
		this.standardaddress = standardaddress;
	}

	/**
	 * A record whose flag was never set returns 0, the same as a stored 0, so the two cases cannot
	 * be told apart here.
	 */
	public int getIsOwnerVerify() {
		return isOwnerVerify;
	}

	public void setIsOwnerVerify(int isOwnerVerify) {
		this.isOwnerVerify = isOwnerVerify;
	}

	/**
	 * Hands back the stored list itself, so edits made by the caller change this record's list
	 * too.
	 */
	public List<HouseOwnerBean> getHomeownerships() {
		return homeownerships;
	}

	public void setHomeownerships(List<HouseOwnerBean> homeownerships) {
		this.homeownerships = homeownerships;
	}

	public String getLeaseSpace() {
		return leaseSpace;
	}

	public void setLeaseSpace(String leaseSpace) {
		this.leaseSpace = leaseSpace;
	}

	public String getIsleasecontract() {
		return isleasecontract;
	}

	public void setIsleasecontract(String isleasecontract) {
		this.isleasecontract = isleasecontract;
	}

	/**
	 * Compare with the string literals "1" or "2"; the value is never parsed, and null means it
	 * was never set.
	 */
	public String getIsleasehouse() {
		return isleasehouse;
	}

	public void setIsleasehouse(String isleasehouse) {
		this.isleasehouse = isleasehouse;
	}

	public List<String> getOriginalNewLesseeList() {
		return originalNewLesseeList;
	}

	/**
	 * Stores the caller's list without copying, so later changes made through that list show up
	 * here.
	 */
	public void setOriginalNewLesseeList(List<String> originalNewLesseeList) {
		this.originalNewLesseeList = originalNewLesseeList;
	}

	/**
	 * Reads false until something calls the setter, since a boolean field starts false.
	 */
	public boolean getOwnerNotVertify() {
		return ownerNotVertify;
	}

	public void setOwnerNotVertify(boolean ownerNotVertify) {
		this.ownerNotVertify = ownerNotVertify;
	}

	/**
	 * Keeps the key exactly as given; no format check is made on the ID card number.
	 */
	public void setFlagId(String flagId) {
		this.flagId = flagId;
	}
	
}
