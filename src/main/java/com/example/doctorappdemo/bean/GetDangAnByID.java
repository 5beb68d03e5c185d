/*
 * Holds one user record fetched by ID, with personal details such as Name, ShengFenCode, Sex and
 * Tel alongside a further set of text fields, all as public fields with getters, setters and a
 * toString. ID, Age, ShenGao and Weight are ints that default to 0, every other value is a String
 * that defaults to null, and no field is derived from another. toString leaves out HeadImg, so
 * that value is seen only through its getter or the field.
 */
package com.example.doctorappdemo.bean;

/**
 *  获取用户档案  GetDangAnByID
     返回的属性
 */
public class GetDangAnByID {
	
     public int ID;   /*ID*/	
     public String Name;    /*名字*/	
     /**
      * ShengFenCode is kept as text; nothing checks its length or format.
      */
     public String ShengFenCode;   /*身份证*/	
	
     public String Sex;           /*性别*/
     public String Relation;    /*与用户的关系*/
     
     public String Tel;      /*电话*/
     public String MinZu;    /*民族*/
     
     public String XueXing;            /*XueXing*/
     public String GuoMinYao;      /*GuoMinYao*/
     
     public String HistoryBing;      /*HistoryBing*/
     public String ShouShu;          /*ShouShu*/
     public String YiChuanBing;      /*YiChuanBing*/
     /**
      * Age is stored on its own and is not computed from Birthday, so the two can disagree unless
      * whoever fills the object keeps them consistent.
      */
     public int Age;          /*Age*/
     public int ShenGao;          /*ShenGao*/
     public int Weight;          /*Weight*/
     public String No;          /*No*/
     /**
      * BMI is a String stored as given and is not computed from ShenGao and Weight here; code that
      * needs it as a number must parse it.
      */
     public String BMI;          /*BMI*/
    
     public String JBing;          /*JBing*/
     /**
      * Birthday, HistoryBingDay and ShouShuDay are raw strings with no date parsing, so any format
      * check falls to the caller.
      */
     public String Birthday;          /*Birthday*/
     public String HistoryBingDay;          /*HistoryBingDay*/
     public String ShouShuDay;          /*ShouShuDay*/
     
     /*用户头像*/
     public String HeadImg;

	 
     /**
      * HeadImg is declared last and its accessors come first, and it is the one field toString
      * omits.
      */
     public String getHeadImg() {
		return HeadImg;
	}
	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}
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
		// Prints every field except HeadImg, in declaration order, so the output carries the Name,
		// ShengFenCode and Tel values as stored.
		return "GetDangAnByID [ID=" + ID + ", Name=" + Name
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
