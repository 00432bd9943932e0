/*
 * Holds one device command and works out its checksum at construction. The checksum is the hex
 * byte values of orderType, dataLength and each data byte added together and written as lowercase
 * hex. toString places the fields between an F1F1 header and a 7E trailer.
 */
package com.velteto.airpurification.entity;

public class Command
{
  public String verificationCode;
  public String orderType;
  public String dataLength;
  public String data;

  public Command(String orderType, String dataLength, String data)
  {
    this.orderType = orderType;
    this.dataLength = dataLength;
    this.data = data;
    setVerificationCode();
  }

  private int toInt(String str) {
	return Integer.parseInt(str, 16);
  }

  private void setVerificationCode() {
	  String data1 = null;
	  String data2 = null;
	  String data3 = null;
	  int scheck = 0;
	  // Only lengths 01 and 03 are summed; any other length leaves the sum at 0, which gives code
	  // 00.
	  switch (dataLength) {
	case "01":
		scheck = toInt(orderType) + toInt(dataLength) + toInt(data);
		break;
	case "03":
		data1 = data.substring(0, 2);
		data2 = data.substring(2, 4);
		data3 = data.substring(4, 6);
		scheck = toInt(orderType) + toInt(dataLength) + toInt(data1) + toInt(data2) + toInt(data3);
		break;
	default:
		break;
	}
    
    String code = Integer.toHexString(scheck);
    if (code.length() == 1) {
      // Adding the int 0 pads a one-digit sum, so 4 becomes 04; a sum above 255 keeps all three
      // hex digits.
      code = 0 + code;
    }
    this.verificationCode = code;
  }

  public String toString() {
    return "F1F1" + this.orderType + this.dataLength + this.data + this.verificationCode + "7E";
  }
}
