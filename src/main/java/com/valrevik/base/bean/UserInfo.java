/*
 * Holds a user's profile and access token as mutable fields, and moves them between Android
 * components through Parcelable. A Parcel carries no field names, so writeToParcel and the private
 * Parcel constructor must visit the fields in the same order and with the same types. CREATOR
 * calls that constructor when the framework rebuilds an instance. The copy constructor gives a
 * separate top-level object whose String fields point to the same immutable strings as the source.
 */
package com.valrevik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
	private String userId;
	private String petName;
	private int level;
	private String levelText;
	private int credit;
	private String lastLoginTime;
	private String createTime;
	private String balance;
	private String mobileNumber;
	private String birthday;
	private int sex;
	private String icon;
	private String city;
	private int collectNum;
	private String oil;
	private double coupon;
	private String moneyFromShare;
	private boolean checkInRemind;
	private String accessToken;

	/**
	 * Values used for sex. UserInfoJsonParser.parse falls back to SEX_UNKNOWN when the key is
	 * absent, but setSex stores any int without checking it against these three.
	 */
	public static final int SEX_UNKNOWN = 0;
	public static final int SEX_MALE = 1;
	public static final int SEX_FEMALE = 2;

	public UserInfo() {
		super();
	}

	/**
	 * Copies all nineteen fields through the source's getters, so a null info throws
	 * NullPointerException. A field added to the class must also be added here, or copies will
	 * silently leave it at its default.
	 */
	public UserInfo(UserInfo info) {
		super();
		userId = info.getUserId();
		petName = info.getPetName();
		icon = info.getIcon();
		level = info.getLevel();
		levelText = info.getLevelText();
		credit = info.getCredit();
		lastLoginTime = info.getLastLoginTime();
		createTime = info.getCreateTime();
		balance = info.getBalance();
		mobileNumber = info.getMobileNumber();
		birthday = info.getBirthday();
		city = info.getCity();
		sex = info.getSex();
		collectNum = info.getCollectNum();
		oil = info.getOil();
		coupon = info.getCoupon();
		moneyFromShare = info.getMoneyFromShare();
		accessToken = info.getAccessToken();
		checkInRemind = info.isCheckInRemind();
	}

	/**
	 * Reads in exactly the order writeToParcel writes, from petName first to userId last.
	 * Reordering either side shifts every later read. For example, moving userId to the front on
	 * this side only would give it the petName string.
	 */
	private UserInfo(Parcel in) {
		petName = in.readString();
		icon = in.readString();
		level = in.readInt();
		levelText = in.readString();
		credit = in.readInt();
		balance = in.readString();
		createTime = in.readString();
		lastLoginTime = in.readString();
		mobileNumber = in.readString();
		birthday = in.readString();
		city = in.readString();
		sex = in.readInt();
		collectNum = in.readInt();
		oil = in.readString();
		coupon = in.readDouble();
		moneyFromShare = in.readString();
		// The boolean travels as an int. Only 1 reads back as true, so any other value gives
		// false.
		checkInRemind = in.readInt() == 1 ? true : false;
		accessToken = in.readString();
		userId = in.readString();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLevelText() {
		return levelText;
	}

	public void setLevelText(String levelText) {
		this.levelText = levelText;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public int getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

	public double getCoupon() {
		return coupon;
	}

	public void setCoupon(double coupon) {
		this.coupon = coupon;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field, with strings written as nullable strings so that null fields come back
	 * as null. The flags argument is ignored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(petName);
		dest.writeString(icon);
		dest.writeInt(level);
		dest.writeString(levelText);
		dest.writeInt(credit);
		dest.writeString(balance);
		dest.writeString(createTime);
		dest.writeString(lastLoginTime);
		dest.writeString(mobileNumber);
		dest.writeString(birthday);
		dest.writeString(city);
		dest.writeInt(sex);
		dest.writeInt(collectNum);
		dest.writeString(oil);
		dest.writeDouble(coupon);
		dest.writeString(moneyFromShare);
		// Encodes true as 1 and false as 0, which is what the reading constructor expects.
		dest.writeInt(checkInRemind ? 1 : 0);
		dest.writeString(accessToken);
		dest.writeString(userId);
	}

	public String getOil() {
		return oil;
	}

	public void setOil(String oil) {
		this.oil = oil;
	}

	public String getMoneyFromShare() {
		return moneyFromShare;
	}

	public void setMoneyFromShare(String moneyFromShare) {
		this.moneyFromShare = moneyFromShare;
	}

	public boolean isCheckInRemind() {
		return checkInRemind;
	}

	public void setCheckInRemind(boolean checkInRemind) {
		this.checkInRemind = checkInRemind;
	}

	/**
	 * Lets the framework rebuild instances from a Parcel. newArray only allocates the array,
	 * leaving every slot null.
	 */
	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {

		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

}
