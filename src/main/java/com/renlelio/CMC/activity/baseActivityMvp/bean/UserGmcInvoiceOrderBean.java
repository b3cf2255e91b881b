/*
 * Carries one order's payment and invoice details and flattens them into an Android Parcel. Here
 * writeToParcel and the Parcel constructor both follow the field declaration order exactly, moving
 * 16 values. Four are ints, two are doubles and ten are strings. Unset numbers stay zero and unset
 * strings travel as null.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class  UserGmcInvoiceOrderBean implements Parcelable {

        private int    orderId;
        private String applyId;
        private int    businessId;
        private String reqsn;
        /**
         * Held as a double, so it is subject to binary floating-point rounding. Nothing in this
         * class rounds it or handles currency.
         */
        private double payMoney;
        private String isInvoice;
        private String payMode;
        private String invoiceTime;
        private String invoiceTitle;
        private String taxNumber;
        private int    hangtype;
        private String model;
        private String unit;
        private int    num;
        /**
         * Stored independently of payMoney and num; nothing here computes one value from the
         * others.
         */
        private double price;
        private String recvmail;


        /**
         * Found by name when a parcel holding this type is read, so it must stay public, static
         * and named CREATOR.
         */
        public static final Creator<UserGmcInvoiceOrderBean> CREATOR
                = new Creator<UserGmcInvoiceOrderBean>() {
            @Override
            public UserGmcInvoiceOrderBean createFromParcel(Parcel in) {
                return new UserGmcInvoiceOrderBean(in);
            }

            @Override
            public UserGmcInvoiceOrderBean[] newArray(int size) {
                // Returns an array of the requested length with every slot null.
                return new UserGmcInvoiceOrderBean[size];
            }
        };

        public String getApplyId() {
            return applyId;
        }

        public int getBusinessId() {
            return businessId;
        }

        public int getHangtype() {
            return hangtype;
        }

        public String getInvoiceTime() {
            return invoiceTime;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public String getIsInvoice() {
            return isInvoice;
        }

        public String getModel() {
            return model;
        }

        public int getNum() {
            return num;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getPayMode() {
            return payMode;
        }

        public double getPayMoney() {
            return payMoney;
        }

        public double getPrice() {
            return price;
        }

        public String getRecvmail() {
            return recvmail;
        }

        public String getReqsn() {
            return reqsn;
        }

        public String getTaxNumber() {
            return taxNumber;
        }

        public String getUnit() {
            return unit;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public void setHangtype(int hangtype) {
            this.hangtype = hangtype;
        }

        public void setInvoiceTime(String invoiceTime) {
            this.invoiceTime = invoiceTime;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public void setIsInvoice(String isInvoice) {
            this.isInvoice = isInvoice;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public void setPayMoney(double payMoney) {
            this.payMoney = payMoney;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRecvmail(String recvmail) {
            this.recvmail = recvmail;
        }

        public void setReqsn(String reqsn) {
            this.reqsn = reqsn;
        }

        public void setTaxNumber(String taxNumber) {
            this.taxNumber = taxNumber;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Reads the 16 values in declaration order, which is also writeToParcel's order. A
         * reordering in one method must be matched in the other.
         */
        public UserGmcInvoiceOrderBean(Parcel in) {
            orderId = in.readInt();
            applyId = in.readString();
            businessId = in.readInt();
            reqsn = in.readString();
            // The fifth value is a double. It must pair with writeDouble at the same position,
            // since a double takes more parcel space than an int.
            payMoney = in.readDouble();
            isInvoice = in.readString();
            payMode = in.readString();
            invoiceTime = in.readString();
            invoiceTitle = in.readString();
            taxNumber = in.readString();
            hangtype = in.readInt();
            model = in.readString();
            unit = in.readString();
            // The fourteenth value is an int, followed by the double price and the string
            // recvmail.
            num = in.readInt();
            price = in.readDouble();
            recvmail = in.readString();
        }

        /**
         * Returns 0 because no field carries a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in declaration order, mirroring the constructor; the flags are not
         * used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(orderId);
            dest.writeString(applyId);
            dest.writeInt(businessId);
            dest.writeString(reqsn);
            dest.writeDouble(payMoney);
            dest.writeString(isInvoice);
            dest.writeString(payMode);
            dest.writeString(invoiceTime);
            dest.writeString(invoiceTitle);
            dest.writeString(taxNumber);
            dest.writeInt(hangtype);
            dest.writeString(model);
            dest.writeString(unit);
            dest.writeInt(num);
            dest.writeDouble(price);
            dest.writeString(recvmail);
        }
}
