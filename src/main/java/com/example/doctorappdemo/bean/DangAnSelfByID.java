/*
 * Mutable record of one profile entry keyed by the int ID. Public fields hold the data, and every
 * getter/setter pair reads or assigns its field directly, with no validation or conversion. Age,
 * ShenGao and Weight are ints that default to 0 when never set, so a 0 can't be told apart from a
 * missing value. Every other field except ID is a string and defaults to null. toString joins all
 * fields in declaration order.
 */
package com.example.doctorappdemo.bean;

public class DangAnSelfByID {

	public int ID;
	
	public String Name;
	
	/**
	 * Held as a string, so its format and length are not checked anywhere in this class.
	 */
	public String ShengFenCode;
	
	public String Sex;
	
	public String Relation;
	
	/**
	 * Because Tel is a string, leading zeros and symbols such as + are kept as given.
	 */
	public String Tel ;
	
	public String MinZu;
	
	public String XueXing;
	
	public String GuoMinYao;
	
	public String HistoryBing ;
	
	public String ShouShu ;
	
	public String YiChuanBing;
	
	public int Age;
	
	public int ShenGao;
	
	public int Weight;
	
	public String No;
	
	/**
	 * BMI is stored as given and is not recomputed when ShenGao or Weight change; for example,
	 * setting Weight to 70 leaves BMI at its previous value.
	 */
	public String BMI;
	
	public String JBing;
	
	/**
	 * Birthday and Age are independent, so setting one does not update the other.
	 */
	public String Birthday;
	
	public String HistoryBingDay;
	
	public String ShouShuDay;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getShengFenCode() {
		return ShengFenCode;
	}

	public void setShengFenCode(String shengFenCode) {
		ShengFenCode = shengFenCode;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getRelation() {
		return Relation;
	}

	public void setRelation(String relation) {
		Relation = relation;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getMinZu() {
		return MinZu;
	}

	public void setMinZu(String minZu) {
		MinZu = minZu;
	}

	public String getXueXing() {
		return XueXing;
	}

	public void setXueXing(String xueXing) {
		XueXing = xueXing;
	}

	public String getGuoMinYao() {
		return GuoMinYao;
	}

	public void setGuoMinYao(String guoMinYao) {
		GuoMinYao = guoMinYao;
	}

	public String getHistoryBing() {
		return HistoryBing;
	}

	public void setHistoryBing(String historyBing) {
		HistoryBing = historyBing;
	}

	public String getShouShu() {
		return ShouShu;
	}

	public void setShouShu(String shouShu) {
		ShouShu = shouShu;
	}

	public String getYiChuanBing() {
		return YiChuanBing;
	}

	public void setYiChuanBing(String yiChuanBing) {
		YiChuanBing = yiChuanBing;
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
	}

	public int getShenGao() {
		return ShenGao;
	}

	public void setShenGao(int shenGao) {
		ShenGao = shenGao;
	}

	public int getWeight() {
		return Weight;
	}

	public void setWeight(int weight) {
		Weight = weight;
	}

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		No = no;
	}

	public String getBMI() {
		return BMI;
	}

	public void setBMI(String bMI) {
		BMI = bMI;
	}

	public String getJBing() {
		return JBing;
	}

	public void setJBing(String jBing) {
		JBing = jBing;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getHistoryBingDay() {
		return HistoryBingDay;
	}

	public void setHistoryBingDay(String historyBingDay) {
		HistoryBingDay = historyBingDay;
	}

	public String getShouShuDay() {
		return ShouShuDay;
	}

	public void setShouShuDay(String shouShuDay) {
		ShouShuDay = shouShuDay;
	}

	@Override
	public String toString() {
		// Tel and ShengFenCode are included as stored, so the string carries those values wherever
		// it is logged.
		return "DangAnSelfByID [ID=" + ID + ", Name=" + Name
				+ ", ShengFenCode=" + ShengFenCode + ", Sex=" + Sex
				+ ", Relation=" + Relation + ", Tel=" + Tel + ", MinZu="
				+ MinZu + ", XueXing=" + XueXing + ", GuoMinYao=" + GuoMinYao
				+ ", HistoryBing=" + HistoryBing + ", ShouShu=" + ShouShu
				+ ", YiChuanBing=" + YiChuanBing + ", Age=" + Age
				+ ", ShenGao=" + ShenGao + ", Weight=" + Weight + ", No=" + No
				+ ", BMI=" + BMI + ", JBing=" + JBing + ", Birthday="
				+ Birthday + ", HistoryBingDay=" + HistoryBingDay
				+ ", ShouShuDay=" + ShouShuDay + "]";
	}


}
