/*
 * Holds a user's session strings together with a list of certificate records, and flattens both
 * into an Android Parcel so they can be passed between components. The outer object writes three
 * strings, then the certificate list, then one nested parcelable object, then two more strings,
 * and its Parcel constructor reads them back in that same sequence. Each CertBean in the list is
 * written by its own writeToParcel and rebuilt by its own CREATOR, so the outer class and the
 * inner class must each keep their read order equal to their write order. Apart from parcelling,
 * the classes only store and return values as given, with no checks.
 */
package com.renlelio.CMC.activity.baseActivityMvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The only constructor takes a Parcel, so the compiler generates no no-argument constructor for
 * this class.
 */
public class UserGmcCertBean implements Parcelable {

        private String                   token;
        private String                   userName;
        private String                   encKey;
        /**
         * Kept as an ArrayList because the Parcel constructor fills it with createTypedArrayList,
         * which returns an ArrayList. A null list is written as a marker and comes back as null,
         * not as an empty list.
         */
        private ArrayList<CertBean> cert;
        /**
         * Parcelled with writeParcelable, which records the runtime class name before the content,
         * so the reading side rebuilds the actual class. Null is allowed and is read back as null.
         */
        private ExemptPinBean        avoidPinData;
        private String                     userUid;
        private String                     clientNum;

        /**
         * Android finds this public static field by its name, CREATOR, when it unparcels an
         * object. Renaming it or making it non-static breaks reading any parcel that holds this
         * type.
         */
        public static final Creator<UserGmcCertBean> CREATOR
                = new Creator<UserGmcCertBean>() {
            @Override
            public UserGmcCertBean createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, which consumes values in the order
                // writeToParcel produced them.
                return new UserGmcCertBean(in);
            }

            @Override
            public UserGmcCertBean[] newArray(int size) {
                // Returns an array of the requested length with every slot null; the caller fills
                // the slots.
                return new UserGmcCertBean[size];
            }
        };

        public ExemptPinBean getAvoidPinData() {
            return avoidPinData;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes show up in this
         * object.
         */
        public ArrayList<CertBean> getCert() {
            return cert;
        }

        public String getClientNum() {
            return clientNum;
        }

        public String getEncKey() {
            return encKey;
        }

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserUid() {
            return userUid;
        }

        public void setAvoidPinData(ExemptPinBean avoidPinData) {
            this.avoidPinData = avoidPinData;
        }

        /**
         * Stores the caller's reference without copying it, so later edits to that list are what
         * writeToParcel writes.
         */
        public void setCert(ArrayList<CertBean> cert) {
            this.cert = cert;
        }

        public void setClientNum(String clientNum) {
            this.clientNum = clientNum;
        }

        public void setEncKey(String encKey) {
            this.encKey = encKey;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserUid(String userUid) {
            this.userUid = userUid;
        }

        /**
         * One certificate record. Like the outer class, it has only a Parcel constructor. Its
         * position in the parcel is set by writeToParcel and the constructor, not by the order of
         * the field declarations, which are mixed in with accessors here.
         */
        public static class CertBean implements Parcelable {

            private String applyStatus;
            private String applyType;
            private String certDN;
            private String certSN;
            private String certStatus;
            private String certType;
            private String containerName;
            private String notAfter;
            private String notBefore;
            private String projectCode;
            private int    remindDelay;          //到期提醒延期
            private String templateName;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Declared after its accessors, which Java allows. In the parcel it is the thirteenth
             * value.
             */
            private String type;

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            private String userType;
            private String applyId;

            public String getIsAnnex() {
                return isAnnex;
            }

            public void setIsAnnex(String isAnnex) {
                this.isAnnex = isAnnex;
            }

            private String isAnnex;
            private String certOU;
            private String approvalNoReason;     //申请拒绝理由

            private String attachedId;
            private String certAlg;

            /**
             * Parcelled with writeDouble and readDouble. If the type changes, both calls must
             * change together.
             */
            private double dateNum;

            private double delayNum;
            private String doubleSignCertSn;        //双证书 证书持有者编码
            /**
             * Declared in the middle of the class, but read and written last of all 28 values.
             */
            private String isVerified;
            public String getIsVerified() {
                return isVerified;
            }

            public void setIsVerified(String isVerified) {
                this.isVerified = isVerified;
            }
            /**
             * 证书时长单位
             */
            private String dateUnit;
            /**
             * 证书到期提醒延长时长单位
             */
            private String delayUnit;

            private String sealBindType;

            private String projectSealType;

            /**
             * Reads all 28 values in exactly the order writeToParcel writes them. A Parcel holds
             * no field names, so one missing or swapped call shifts every later value. For
             * example, if the readInt for remindDelay were dropped, templateName would be read
             * from the slot that holds the int.
             */
            public CertBean(Parcel in) {
                applyStatus = in.readString();
                applyType = in.readString();
                certDN = in.readString();
                certSN = in.readString();
                certStatus = in.readString();
                certType = in.readString();
                containerName = in.readString();
                notAfter = in.readString();
                notBefore = in.readString();
                projectCode = in.readString();
                // This is the eleventh value. Ten readString calls come before it, matching the
                // ten writeString calls before writeInt in writeToParcel.
                remindDelay = in.readInt();
                templateName = in.readString();
                type = in.readString();
                userType = in.readString();
                applyId = in.readString();
                isAnnex = in.readString();
                certOU = in.readString();
                approvalNoReason = in.readString();
                attachedId = in.readString();
                certAlg = in.readString();
                // Positions 21 and 22 are two doubles in a row. They must be read with readDouble,
                // because readInt consumes fewer bytes and would misalign everything after it.
                dateNum = in.readDouble();
                delayNum = in.readDouble();
                doubleSignCertSn = in.readString();
                dateUnit = in.readString();
                delayUnit = in.readString();
                sealBindType = in.readString();
                projectSealType = in.readString();
                isVerified = in.readString();
            }

            /**
             * The outer constructor passes this to createTypedArrayList to build each list
             * element. writeTypedList writes no class names, so this creator is the only thing
             * that decides the element type on reading.
             */
            public static final Creator<CertBean> CREATOR
                    = new Creator<CertBean>() {
                @Override
                public CertBean createFromParcel(Parcel in) {
                    return new CertBean(in);
                }

                @Override
                public CertBean[] newArray(int size) {
                    return new CertBean[size];
                }
            };

            public String getApplyId() {
                return applyId;
            }

            public String getApplyStatus() {
                return applyStatus;
            }

            public String getApplyType() {
                return applyType;
            }

            public String getApprovalNoReason() {
                return approvalNoReason;
            }

            public String getAttachedId() {
                return attachedId;
            }

            public String getCertAlg() {
                return certAlg;
            }

            public String getCertDN() {
                return certDN;
            }

            public String getCertOU() {
                return certOU;
            }

            public String getCertSN() {
                return certSN;
            }

            public String getCertStatus() {
                return certStatus;
            }

            public String getCertType() {
                return certType;
            }

            public String getContainerName() {
                return containerName;
            }

            public double getDateNum() {
                return dateNum;
            }

            public String getDateUnit() {
                return dateUnit;
            }

            public double getDelayNum() {
                return delayNum;
            }

            public String getDelayUnit() {
                return delayUnit;
            }

            public String getDoubleSignCertSn() {
                return doubleSignCertSn;
            }

            public String getNotAfter() {
                return notAfter;
            }

            public String getNotBefore() {
                return notBefore;
            }

            public String getProjectCode() {
                return projectCode;
            }

            public String getProjectSealType() {
                return projectSealType;
            }

            public int getRemindDelay() {
                return remindDelay;
            }

            public String getSealBindType() {
                return sealBindType;
            }

            public String getTemplateName() {
                return templateName;
            }

            public void setApplyId(String applyId) {
                this.applyId = applyId;
            }

            public void setApplyStatus(String applyStatus) {
                this.applyStatus = applyStatus;
            }

            public void setApplyType(String applyType) {
                this.applyType = applyType;
            }

            public void setApprovalNoReason(String approvalNoReason) {
                this.approvalNoReason = approvalNoReason;
            }

            public void setAttachedId(String attachedId) {
                this.attachedId = attachedId;
            }

            public void setCertAlg(String certAlg) {
                this.certAlg = certAlg;
            }

            public void setCertDN(String certDN) {
                this.certDN = certDN;
            }

            public void setCertOU(String certOU) {
                this.certOU = certOU;
            }

            public void setCertSN(String certSN) {
                this.certSN = certSN;
            }

            public void setCertStatus(String certStatus) {
                this.certStatus = certStatus;
            }

            public void setCertType(String certType) {
                this.certType = certType;
            }

            public void setContainerName(String containerName) {
                this.containerName = containerName;
            }

            public void setDateNum(double dateNum) {
                this.dateNum = dateNum;
            }

            public void setDateUnit(String dateUnit) {
                this.dateUnit = dateUnit;
            }

            public void setDelayNum(double delayNum) {
                this.delayNum = delayNum;
            }

            public void setDelayUnit(String delayUnit) {
                this.delayUnit = delayUnit;
            }

            public void setDoubleSignCertSn(String doubleSignCertSn) {
                this.doubleSignCertSn = doubleSignCertSn;
            }

            public void setNotAfter(String notAfter) {
                this.notAfter = notAfter;
            }

            public void setNotBefore(String notBefore) {
                this.notBefore = notBefore;
            }

            public void setProjectCode(String projectCode) {
                this.projectCode = projectCode;
            }

            public void setProjectSealType(String projectSealType) {
                this.projectSealType = projectSealType;
            }

            public void setRemindDelay(int remindDelay) {
                this.remindDelay = remindDelay;
            }

            public void setSealBindType(String sealBindType) {
                this.sealBindType = sealBindType;
            }

            public void setTemplateName(String templateName) {
                this.templateName = templateName;
            }

            /**
             * Returns 0, which declares that no field carries a file descriptor; all fields are
             * strings and numbers.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the same 28 values the constructor reads, in the same order. The flags are
             * not used, because no nested parcelable is written here.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(applyStatus);
                dest.writeString(applyType);
                dest.writeString(certDN);
                dest.writeString(certSN);
                dest.writeString(certStatus);
                dest.writeString(certType);
                dest.writeString(containerName);
                dest.writeString(notAfter);
                dest.writeString(notBefore);
                dest.writeString(projectCode);
                dest.writeInt(remindDelay);
                dest.writeString(templateName);
                dest.writeString(type);
                dest.writeString(userType);
                dest.writeString(applyId);
                dest.writeString(isAnnex);
                dest.writeString(certOU);
                dest.writeString(approvalNoReason);
                dest.writeString(attachedId);
                dest.writeString(certAlg);
                dest.writeDouble(dateNum);
                dest.writeDouble(delayNum);
                dest.writeString(doubleSignCertSn);
                dest.writeString(dateUnit);
                dest.writeString(delayUnit);
                dest.writeString(sealBindType);
                dest.writeString(projectSealType);
                // Last value written, matching the last readString in the constructor.
                dest.writeString(isVerified);
            }
        }

    /**
     * Reads the outer fields in writeToParcel's order: three strings, the typed list, the nested
     * object, then two strings.
     */
    public UserGmcCertBean(Parcel in) {
        token = in.readString();
        userName = in.readString();
        encKey = in.readString();
        // Returns null if the list was null when written. Otherwise it returns a new ArrayList
        // with one CertBean per written element.
        cert = in.createTypedArrayList(CertBean.CREATOR);
        // Uses the class loader of ExemptPinBean to resolve the class name that writeParcelable
        // recorded. It returns null when null was written.
        avoidPinData = in.readParcelable(ExemptPinBean.class.getClassLoader());
        userUid = in.readString();
        clientNum = in.readString();
    }

    /**
     * Returns 0 because this object declares no file descriptors in its contents.
     */
    @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(token);
            dest.writeString(userName);
            dest.writeString(encKey);
            // Writes the element count, or a null marker, and then each element's own
            // writeToParcel output, without class names.
            dest.writeTypedList(cert);
            // Passes the caller's flags through to the nested object's writeToParcel.
            dest.writeParcelable(avoidPinData, flags);
            dest.writeString(userUid);
            dest.writeString(clientNum);
        }

}
