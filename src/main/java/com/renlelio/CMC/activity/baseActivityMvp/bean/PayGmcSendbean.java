/*
 * Holds the values of a payment with invoice details. The amount, payment model, request serial
 * and invoice type sit at the top level. The buyer and invoice-recipient details sit in the nested
 * DataBean, reached through data. Every field is public, so callers may use the fields directly or
 * the getters and setters, which do nothing else; no value is checked or converted.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

public class PayGmcSendbean  implements GmcUserinfo {

    /**
     * Null until setData is called, so a caller must create and attach a DataBean before reading
     * buyer details through getData().
     */
    public DataBean data;
    /**
     * Kept as a String, so the amount format is whatever the caller stores; nothing here parses or
     * rounds it.
     */
    public String detailamount;
    public String payModel;
    public String reqSN;
    public String invoiceType;

    public DataBean getData() {
        return data;
    }

    public String getDetailamount() {
        return detailamount;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getPayModel() {
        return payModel;
    }

    public String getReqSN() {
        return reqSN;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDetailamount(String detailamount) {
        this.detailamount = detailamount;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setPayModel(String payModel) {
        this.payModel = payModel;
    }

    public void setReqSN(String reqSN) {
        this.reqSN = reqSN;
    }

    /**
     * A static nested class, so a DataBean can be built on its own and attached later; it holds no
     * link back to the outer object.
     */
    public static class DataBean {

        /**
         * Stored as given, with no date format enforced.
         */
        public String paydate;
        public String taxpayerno;// 纳税人识别号
        public String recvmail; // 接收邮箱
        public String buyeraddr;// 用户地址
        public String buyertel; // 用户电话
        public String buyerbank;// 用户银行
        public String customname;// 购买抬头
        public String buyeraccount;// 用户账号
        public String comment; // 备注
        public String recvteleno; // 接受电话

        public String getBuyeraccount() {
            return buyeraccount;
        }

        public String getBuyeraddr() {
            return buyeraddr;
        }

        public String getBuyerbank() {
            return buyerbank;
        }

        public String getBuyertel() {
            return buyertel;
        }

        public String getComment() {
            return comment;
        }

        public String getCustomname() {
            return customname;
        }

        public String getPaydate() {
            return paydate;
        }

        public String getRecvmail() {
            return recvmail;
        }

        public String getRecvteleno() {
            return recvteleno;
        }

        public String getTaxpayerno() {
            return taxpayerno;
        }

        public void setBuyeraccount(String buyeraccount) {
            this.buyeraccount = buyeraccount;
        }

        public void setBuyeraddr(String buyeraddr) {
            this.buyeraddr = buyeraddr;
        }

        public void setBuyerbank(String buyerbank) {
            this.buyerbank = buyerbank;
        }

        public void setBuyertel(String buyertel) {
            this.buyertel = buyertel;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCustomname(String customname) {
            this.customname = customname;
        }

        public void setPaydate(String paydate) {
            this.paydate = paydate;
        }

        public void setRecvmail(String recvmail) {
            this.recvmail = recvmail;
        }

        public void setRecvteleno(String recvteleno) {
            this.recvteleno = recvteleno;
        }

        public void setTaxpayerno(String taxpayerno) {
            this.taxpayerno = taxpayerno;
        }
    }
}
