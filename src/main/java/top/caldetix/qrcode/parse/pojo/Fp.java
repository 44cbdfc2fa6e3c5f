/*
 * Holds the invoice fields read from a QR code, all as strings with plain getters and setters and
 * no checks. GeneralTicket and ShenZhenTicket fill only number, amount and date, and
 * ShenZhenTicket also fills the check code. Buyer name and invoice code stay null after either
 * parser. ShenZhenTicket writes startDate as yyyyMMdd and totalAmount with at most two decimals.
 */
package top.caldetix.qrcode.parse.pojo;

/**
 * 发票对象
 */
public class Fp {
    /**
     * 购买方
     */
    private String goumaifangName;
    /**
     * 发票代码
     */
    private String fpCode;
    /**
     * 发票校验码
     */
    private String fpCheckNum;
    /**
     * 发票号码
     */
    private String fpNum;
    /**
     * 发票日期
     */
    private String startDate;
    /**
     * 总金额
     */
    private String totalAmount;

    public String getGoumaifangName() {
        return goumaifangName;
    }

    public void setGoumaifangName(String goumaifangName) {
        this.goumaifangName = goumaifangName;
    }

    public String getFpCode() {
        return fpCode;
    }

    public void setFpCode(String fpCode) {
        this.fpCode = fpCode;
    }

    public String getFpCheckNum() {
        return fpCheckNum;
    }

    public void setFpCheckNum(String fpCheckNum) {
        this.fpCheckNum = fpCheckNum;
    }

    public String getFpNum() {
        return fpNum;
    }

    public void setFpNum(String fpNum) {
        this.fpNum = fpNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Prints every field, showing unset ones as the text null. ShenZhenTicket logs this form at
     * debug level.
     */
    @Override
    public String toString() {
        return "Fp{" +
                "goumaifangName='" + goumaifangName + '\'' +
                ", fpCode='" + fpCode + '\'' +
                ", fpCheckNum='" + fpCheckNum + '\'' +
                ", fpNum='" + fpNum + '\'' +
                ", startDate='" + startDate + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                '}';
    }
}
