/*
 * Carries one certificate application's applicant, unit, location and validity details, and
 * flattens them into an Android Parcel. The Parcel constructor and writeToParcel move 25 values in
 * a fixed order of their own. That order differs from the order the fields are declared in, so the
 * two methods must always be edited together. Two of the values are ints and the rest are strings.
 * Nothing is validated, and unset strings travel as null.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGmcInvoiceCertBean implements Parcelable {

        private String applyStatus;
        private String applyTime;
        private String applyType;
        private String cardNum;
        private String cardType;
        /**
         * An int, parcelled with writeInt and readInt as the sixth value.
         */
        private int    certNature;
        private String certOu;
        private String certType;
        private String city;
        private String country;
        private String county;
        private String dataCheckTime;
        /**
         * An int here, whereas CertBean keeps its own dateNum as a double, so this class can't
         * hold a fractional duration.
         */
        private int    dateNum;
        private String dateUnit;
        /**
         * Declared among the applicant fields but parcelled near the end, as value 22, after
         * unitCardNum.
         */
        private String department;
        private String name;
        private String operatorName;
        private String organization;
        private String organizationCode;
        private String projectCode;
        private String projectName;
        private String unitCardNum;
        private String unitCardType;
        private String unitName;
        private String dataCheckResult;

        /**
         * Android looks up this public static field by name when it unparcels the class, so its
         * name and modifiers must stay as they are.
         */
        public static final Creator<UserGmcInvoiceCertBean> CREATOR = new Creator<UserGmcInvoiceCertBean>() {
            @Override
            public UserGmcInvoiceCertBean createFromParcel(Parcel in) {
                return new UserGmcInvoiceCertBean(in);
            }

            @Override
            public UserGmcInvoiceCertBean[] newArray(int size) {
                // Returns an array of the requested length with every slot null.
                return new UserGmcInvoiceCertBean[size];
            }
        };

        public String getApplyStatus() {
            return applyStatus;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getApplyType() {
            return applyType;
        }

        public String getCardNum() {
            return cardNum;
        }

        public String getCardType() {
            return cardType;
        }

        public int getCertNature() {
            return certNature;
        }

        public String getCertOu() {
            return certOu;
        }

        public String getCertType() {
            return certType;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCounty() {
            return county;
        }

        public String getDataCheckResult() {
            return dataCheckResult;
        }

        public String getDataCheckTime() {
            return dataCheckTime;
        }

        public int getDateNum() {
            return dateNum;
        }

        public String getDateUnit() {
            return dateUnit;
        }

        public String getDepartment() {
            return department;
        }

        public String getName() {
            return name;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public String getOrganization() {
            return organization;
        }

        public String getOrganizationCode() {
            return organizationCode;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getUnitCardNum() {
            return unitCardNum;
        }

        public String getUnitCardType() {
            return unitCardType;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setApplyStatus(String applyStatus) {
            this.applyStatus = applyStatus;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public void setApplyType(String applyType) {
            this.applyType = applyType;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setCertNature(int certNature) {
            this.certNature = certNature;
        }

        public void setCertOu(String certOu) {
            this.certOu = certOu;
        }

        public void setCertType(String certType) {
            this.certType = certType;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setDataCheckResult(String dataCheckResult) {
            this.dataCheckResult = dataCheckResult;
        }

        public void setDataCheckTime(String dataCheckTime) {
            this.dataCheckTime = dataCheckTime;
        }

        public void setDateNum(int dateNum) {
            this.dateNum = dateNum;
        }

        public void setDateUnit(String dateUnit) {
            this.dateUnit = dateUnit;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setOrganizationCode(String organizationCode) {
            this.organizationCode = organizationCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setUnitCardNum(String unitCardNum) {
            this.unitCardNum = unitCardNum;
        }

        public void setUnitCardType(String unitCardType) {
            this.unitCardType = unitCardType;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * Reads values in writeToParcel's sequence, not in declaration order. Name and
         * operatorName follow dateUnit, and department, organization and organizationCode follow
         * the unit fields. Adding a field means adding one read here and one write at the same
         * position in writeToParcel.
         */
        public UserGmcInvoiceCertBean(Parcel in) {
            applyStatus = in.readString();
            applyTime = in.readString();
            applyType = in.readString();
            cardNum = in.readString();
            cardType = in.readString();
            // The sixth value is an int, so all five strings before it must be read first.
            certNature = in.readInt();
            certOu = in.readString();
            certType = in.readString();
            city = in.readString();
            country = in.readString();
            county = in.readString();
            dataCheckTime = in.readString();
            // Value 13 is the second int. Reading it as a string would misalign the twelve
            // remaining values.
            dateNum = in.readInt();
            dateUnit = in.readString();
            name = in.readString();
            operatorName = in.readString();
            projectCode = in.readString();
            projectName = in.readString();
            // unitCardType, unitName and unitCardNum are all strings. Swapping two of them here
            // alone raises no error; it silently exchanges their contents.
            unitCardType = in.readString();
            unitName = in.readString();
            unitCardNum = in.readString();
            department = in.readString();
            organization = in.readString();
            organizationCode = in.readString();
            // Last of the 25 values, matching the final write.
            dataCheckResult = in.readString();
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 25 values in the same sequence the Parcel constructor reads them; the flags
         * are not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(applyStatus);
            dest.writeString(applyTime);
            dest.writeString(applyType);
            dest.writeString(cardNum);
            dest.writeString(cardType);
            dest.writeInt(certNature);
            dest.writeString(certOu);
            dest.writeString(certType);
            dest.writeString(city);
            dest.writeString(country);
            dest.writeString(county);
            dest.writeString(dataCheckTime);
            // Written as an int to pair with the readInt in the constructor.
            dest.writeInt(dateNum);
            dest.writeString(dateUnit);
            dest.writeString(name);
            dest.writeString(operatorName);
            dest.writeString(projectCode);
            dest.writeString(projectName);
            dest.writeString(unitCardType);
            dest.writeString(unitName);
            dest.writeString(unitCardNum);
            dest.writeString(department);
            dest.writeString(organization);
            dest.writeString(organizationCode);
            dest.writeString(dataCheckResult);
        }
}
