/*
 * Models a course with string metadata, a nested Merchant, a list of CourseGroup, a counter and a
 * UI selection flag. The object is built empty and filled through setters, or rebuilt from a
 * Parcel. writeToParcel and the protected constructor must keep the same seventeen-step order. The
 * course_group entries travel through Parcel.writeList and are Serializable.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Course implements Parcelable{
    private String course_id;//课程id
    private String service_id;//服务 商id
    private String course_title;//课程标题
    private String course_content;//内容
    private String ctime;//创建时间
    private String mtime;//修改时间
    private String is_del;//删除标识
    private String is_audit;//审核标识
    private String recommend_sort;//排序号
    private Merchant service_user;//服务商信息
    private String url;
    /**
     * An int, while pageview, the other counter-like field, is a String; each is parcelled by its
     * own type.
     */
    private int collection;
    private String course_cover;//课程封面
    private String uname;//上传老师
    private List<CourseGroup> course_group;//课程分组信息
    private String pageview;
    /**
     * Plain UI state that defaults to false. It is still parcelled, as a single byte, so a
     * selection survives being passed between components.
     */
    private boolean isChoose = false;
    public String getPageview() {
        return pageview;
    }

    public void setPageview(String pageview) {
        this.pageview = pageview;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public Course() {
    }

    /**
     * Reads in write order: nine strings, the Merchant, four strings, the list, the int, then the
     * flag byte. The fields' declaration order is different, because url comes before collection
     * in the declarations.
     */
    protected Course(Parcel in) {
        this.course_id = in.readString();
        this.service_id = in.readString();
        this.course_title = in.readString();
        this.course_content = in.readString();
        this.ctime = in.readString();
        this.mtime = in.readString();
        this.is_del = in.readString();
        this.is_audit = in.readString();
        this.recommend_sort = in.readString();
        // Merchant's class loader lets readParcelable find its CREATOR; a null service_user comes
        // back as null.
        this.service_user = in.readParcelable(Merchant.class.getClassLoader());
        this.course_cover = in.readString();
        this.uname = in.readString();
        this.url = in.readString();
        this.pageview = in.readString();
        // A new list is always created before readList fills it, so after unparcelling
        // course_group is never null. A null list that was written comes back as an empty list.
        this.course_group = new ArrayList<CourseGroup>();
        in.readList(this.course_group, CourseGroup.class.getClassLoader());
        this.collection = in.readInt();
        // Any non-zero byte is read as true, which matches the 1/0 byte written by writeToParcel.
        this.isChoose = in.readByte() != 0;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public Merchant getService_user() {
        return service_user;
    }

    public void setService_user(Merchant service_user) {
        this.service_user = service_user;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<CourseGroup> getCourse_group() {
        return course_group;
    }

    public void setCourse_group(List<CourseGroup> course_group) {
        this.course_group = course_group;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_content() {
        return course_content;
    }

    public void setCourse_content(String course_content) {
        this.course_content = course_content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getRecommend_sort() {
        return recommend_sort;
    }

    public void setRecommend_sort(String recommend_sort) {
        this.recommend_sort = recommend_sort;
    }

    /**
     * Lists thirteen fields. course_cover, collection, pageview and isChoose are not printed.
     */
    @Override
    public String toString() {
        return "Course{" +
                "course_id='" + course_id + '\'' +
                ", service_id='" + service_id + '\'' +
                ", course_title='" + course_title + '\'' +
                ", course_content='" + course_content + '\'' +
                ", ctime='" + ctime + '\'' +
                ", mtime='" + mtime + '\'' +
                ", is_del='" + is_del + '\'' +
                ", is_audit='" + is_audit + '\'' +
                ", recommend_sort='" + recommend_sort + '\'' +
                ", service_user=" + service_user +
                ", uname='" + uname + '\'' +
                ", url='" + url + '\'' +
                ", course_group=" + course_group +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change here needs the same change at the same position in the protected Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.course_id);
        dest.writeString(this.service_id);
        dest.writeString(this.course_title);
        dest.writeString(this.course_content);
        dest.writeString(this.ctime);
        dest.writeString(this.mtime);
        dest.writeString(this.is_del);
        dest.writeString(this.is_audit);
        dest.writeString(this.recommend_sort);
        dest.writeParcelable(this.service_user, flags);
        dest.writeString(this.course_cover);
        dest.writeString(this.uname);
        dest.writeString(this.url);
        dest.writeString(this.pageview);
        // writeList writes each CourseGroup through its Serializable form, because CourseGroup is
        // not Parcelable.
        dest.writeList(this.course_group);
        dest.writeInt(this.collection);
        // Parcel has no boolean writer that is used here, so the flag is encoded as byte 1 or 0.
        dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
