/*
 * Groups the course categories into two lists of CourseGroup, article and video. It parcels them
 * by writing both lists in turn and reading them back into new lists in the same order.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CourseClassify implements Parcelable {
    private List<CourseGroup> article;//文章课程分类
    private List<CourseGroup> video;//视频课程分类

    public List<CourseGroup> getVideo() {
        return video;
    }

    public void setVideo(List<CourseGroup> video) {
        this.video = video;
    }

    public List<CourseGroup> getArticle() {
        return article;
    }

    public void setArticle(List<CourseGroup> article) {
        this.article = article;
    }

    @Override
    public String toString() {
        return "CourseClassify{" +
                "article=" + article +
                ", video=" + video +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Article is written first, then video; the constructor must read in that same order.
        dest.writeList(this.article);
        dest.writeList(this.video);
    }

    public CourseClassify() {
    }

    /**
     * Both lists are always freshly created, so after unparcelling neither is null. A list that
     * was written as null comes back empty.
     */
    protected CourseClassify(Parcel in) {
        this.article = new ArrayList<CourseGroup>();
        in.readList(this.article, CourseGroup.class.getClassLoader());
        this.video = new ArrayList<CourseGroup>();
        in.readList(this.video, CourseGroup.class.getClassLoader());
    }

    public static final Parcelable.Creator<CourseClassify> CREATOR = new Parcelable.Creator<CourseClassify>() {
        @Override
        public CourseClassify createFromParcel(Parcel source) {
            return new CourseClassify(source);
        }

        @Override
        public CourseClassify[] newArray(int size) {
            return new CourseClassify[size];
        }
    };
}
