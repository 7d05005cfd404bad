/*
 * Data holder for a group type: display order, hot flag, icon path or local drawable, parent id,
 * and verification requirements stored as comma-separated codes. Two getters turn those code lists
 * into comma-separated Chinese names through one shared private parser. Each writes its result
 * back to its string field.
 */
package com.dorvoza.model;

import com.dorvoza.vo.BaseObject;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("all")
public class Actiontype extends BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private Integer showindex;// 排序
	private Integer ishot;// 是否热点
	private String iconpath;// icon图标文件路径
	private Integer pid;
	private String pidstr;
	private Date createtime;
	private String verifytype;// 是否需要认证(逗号分隔的字符串，默认为空：0:不需认证 1:视频认证 2:拍照认证)
	private String createrverifytype;// 发布者认证方式(1:视频认证 2:拍照认证)
	private String verifytypestr;// 是否需要认证
	private String createrverifytypestr;// 发布者认证方式
	private int iconDrawable;// local drawable resource id, for entries without a server icon ("更多功能")

	public void setId(Integer value) {
		this.id = value;
	}

	public Integer getId() {
		return this.id;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return this.name;
	}

	public void setCreatetime(Date value) {
		this.createtime = value;
	}

	public Date getCreatetime() {
		return this.createtime;
	}

	public void setPid(Integer value) {
		this.pid = value;
	}

	public Integer getPid() {
		return this.pid;
	}

	public void setVerifytype(String value) {
		this.verifytype = value;
	}

	public String getVerifytype() {
		return this.verifytype;
	}

	public void setCreaterverifytype(String value) {
		this.createrverifytype = value;
	}

	public String getCreaterverifytype() {
		return this.createrverifytype;
	}

	public String getPidstr() {
		return pidstr;
	}

	public void setPidstr(String pidstr) {
		this.pidstr = pidstr;
	}

	/**
	 * Recomputes only when verifytype is non-empty; for null or an empty string, the last stored
	 * or set label is returned.
	 */
	public String getVerifytypestr() {
		if (this.verifytype != null && this.verifytype.length() > 0) {
			verifytypestr = getTypeStr(this.verifytype);
		}
		return verifytypestr;
	}

	// 将逗号分隔的认证类型代码转换为逗号分隔的名称
	private String getTypeStr(String type) {
		StringBuilder sb = new StringBuilder();
		// String.split drops trailing empty strings, so "1,2," yields two pieces.
		String[] arrVerify = type.split(",");
		for (int i = 0; i < arrVerify.length; i++) {
			if (arrVerify[i] != null && arrVerify[i].length() > 0) {
				switch (arrVerify[i]) {
				case "0":
					sb.append("不需认证,");
					break;
				case "1":
					sb.append("视频认证,");
					break;
				case "2":
					sb.append("拍照认证,");
					break;
				case "3":
					sb.append("签字认证,");
					break;
				case "4":
					sb.append("法人认证,");
					break;
				}
			}
		}
		// A trailing comma exists only if at least one code matched, so this check also detects
		// the no-match case.
		if (sb.toString().endsWith(",")) {
			return sb.toString().substring(0, sb.toString().length() - 1);
		} else {
			return "";
		}
	}

	public void setVerifytypestr(String verifytypestr) {
		this.verifytypestr = verifytypestr;
	}

	/**
	 * Same rule as getVerifytypestr, applied to createrverifytype.
	 */
	public String getCreaterverifytypestr() {
		if (this.createrverifytype != null && this.createrverifytype.length() > 0) {
			createrverifytypestr = getTypeStr(createrverifytype);
		}
		return createrverifytypestr;
	}

	public void setCreaterverifytypestr(String createrverifytypestr) {
		this.createrverifytypestr = createrverifytypestr;
	}

	public Integer getShowindex() {
		return showindex;
	}

	public void setShowindex(Integer showindex) {
		this.showindex = showindex;
	}

	public Integer getIshot() {
		return ishot;
	}

	public void setIshot(Integer ishot) {
		this.ishot = ishot;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	/**
	 * Primitive int, so it reads 0 until set.
	 */
	public int getIconDrawable() {
		return iconDrawable;
	}

	public void setIconDrawable(int iconDrawable) {
		this.iconDrawable = iconDrawable;
	}
}
