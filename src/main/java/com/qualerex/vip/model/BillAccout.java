/*
 * Holds one account record as a string plus three nested bean objects, and lets it travel between
 * Android components as a Parcel. Each nested bean packs its own fields, and the outer
 * writeToParcel hands each bean to Parcel.writeParcelable. The protected Parcel constructor then
 * reads them back through the same CREATOR hooks. Writers and readers must use the same field
 * order, or every value after the first mismatch is read into the wrong field.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcel layout is grossed as a string, then the three beans in the order zhifubao, weixin,
 * yinhang. Any of the beans may be null.
 */
public class BillAccout implements Parcelable{

    /**
     * Stored and parcelled as an unparsed string; nothing in this class reads it as a number.
     */
    private String grossed;
    private ZhifubaoBean zhifubao;
    private WeixinBean weixin;
    private YinhangBean yinhang;

    public String getGrossed() {
        return grossed;
    }

    public void setGrossed(String grossed) {
        this.grossed = grossed;
    }

    public ZhifubaoBean getZhifubao() {
        return zhifubao;
    }

    public void setZhifubao(ZhifubaoBean zhifubao) {
        this.zhifubao = zhifubao;
    }

    public WeixinBean getWeixin() {
        return weixin;
    }

    public void setWeixin(WeixinBean weixin) {
        this.weixin = weixin;
    }

    public BillAccout() {
    }

    public YinhangBean getYinhang() {
        return yinhang;
    }

    public void setYinhang(YinhangBean yinhang) {
        this.yinhang = yinhang;
    }




    /**
     * Nested bean with two fields, written as an int and then a string. It is a static nested
     * class so that it can be built without an outer BillAccout.
     */
    public static class ZhifubaoBean implements Parcelable {

        /**
         * Kept as an int here, while Course stores its own is_audit as a String; copying between
         * them needs a conversion.
         */
        private int is_audit;
        private String accountID;

        public int getIs_audit() {
            return is_audit;
        }

        public void setIs_audit(int is_audit) {
            this.is_audit = is_audit;
        }

        public String getAccountID() {
            return accountID;
        }

        public void setAccountID(String accountID) {
            this.accountID = accountID;
        }



        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The int is written before the string, and the Parcel constructor below must read in that
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.is_audit);
            dest.writeString(this.accountID);
        }

        public ZhifubaoBean() {
        }

        protected ZhifubaoBean(Parcel in) {
            this.is_audit = in.readInt();
            this.accountID = in.readString();
        }

        /**
         * Parcel.readParcelable looks up this static field by name, so it must stay public, static
         * and named CREATOR.
         */
        public static final Creator<ZhifubaoBean> CREATOR = new Creator<ZhifubaoBean>() {
            @Override
            public ZhifubaoBean createFromParcel(Parcel source) {
                return new ZhifubaoBean(source);
            }

            @Override
            public ZhifubaoBean[] newArray(int size) {
                return new ZhifubaoBean[size];
            }
        };
    }

    /**
     * Same two-field layout and field order as ZhifubaoBean, but a separate class. Because
     * writeParcelable records the class name, the two cannot be read back in place of each other.
     */
    public static class WeixinBean implements Parcelable {

        private int is_audit;
        private String accountID;

        public int getIs_audit() {
            return is_audit;
        }

        public void setIs_audit(int is_audit) {
            this.is_audit = is_audit;
        }

        public String getAccountID() {
            return accountID;
        }

        public void setAccountID(String accountID) {
            this.accountID = accountID;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.is_audit);
            dest.writeString(this.accountID);
        }

        public WeixinBean() {
        }

        protected WeixinBean(Parcel in) {
            this.is_audit = in.readInt();
            this.accountID = in.readString();
        }

        public static final Creator<WeixinBean> CREATOR = new Creator<WeixinBean>() {
            @Override
            public WeixinBean createFromParcel(Parcel source) {
                return new WeixinBean(source);
            }

            @Override
            public WeixinBean[] newArray(int size) {
                return new WeixinBean[size];
            }
        };
    }

    /**
     * Four fields. The int sits third in the Parcel layout, between the two name and number
     * strings and the address string.
     */
    public static class YinhangBean implements Parcelable {

        private String bankcart_numbor;
        private String bankcart_name;
        private int is_audit;
        private String bankcart_address;

        public int getIs_audit() {
            return is_audit;
        }

        public void setIs_audit(int is_audit) {
            this.is_audit = is_audit;
        }

        public String getBankcart_address() {
            return bankcart_address;
        }

        public void setBankcart_address(String bankcart_address) {
            this.bankcart_address = bankcart_address;
        }

        public String getBankcart_numbor() {
            return bankcart_numbor;
        }

        public void setBankcart_numbor(String bankcart_numbor) {
            this.bankcart_numbor = bankcart_numbor;
        }

        public String getBankcart_name() {
            return bankcart_name;
        }

        public void setBankcart_name(String bankcart_name) {
            this.bankcart_name = bankcart_name;
        }



        public YinhangBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes number, name, is_audit, then address, which does not match the order the fields
         * are declared in. The constructor below follows this write order, not the declarations.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bankcart_numbor);
            dest.writeString(this.bankcart_name);
            dest.writeInt(this.is_audit);
            dest.writeString(this.bankcart_address);
        }

        protected YinhangBean(Parcel in) {
            this.bankcart_numbor = in.readString();
            this.bankcart_name = in.readString();
            this.is_audit = in.readInt();
            this.bankcart_address = in.readString();
        }

        public static final Creator<YinhangBean> CREATOR = new Creator<YinhangBean>() {
            @Override
            public YinhangBean createFromParcel(Parcel source) {
                return new YinhangBean(source);
            }

            @Override
            public YinhangBean[] newArray(int size) {
                return new YinhangBean[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable writes each bean's class name followed by its fields. A null bean writes
     * only a null marker, and readParcelable turns that back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.grossed);
        dest.writeParcelable(this.zhifubao, flags);
        dest.writeParcelable(this.weixin, flags);
        dest.writeParcelable(this.yinhang, flags);
    }

    /**
     * Each bean's own class loader is passed so that readParcelable can resolve the nested class
     * and find its CREATOR.
     */
    protected BillAccout(Parcel in) {
        this.grossed = in.readString();
        this.zhifubao = in.readParcelable(ZhifubaoBean.class.getClassLoader());
        this.weixin = in.readParcelable(WeixinBean.class.getClassLoader());
        this.yinhang = in.readParcelable(YinhangBean.class.getClassLoader());
    }

    /**
     * The entry point the framework uses to rebuild a BillAccout, for example from an Intent extra
     * or a Bundle.
     */
    public static final Creator<BillAccout> CREATOR = new Creator<BillAccout>() {
        @Override
        public BillAccout createFromParcel(Parcel source) {
            return new BillAccout(source);
        }

        @Override
        public BillAccout[] newArray(int size) {
            return new BillAccout[size];
        }
    };
}
