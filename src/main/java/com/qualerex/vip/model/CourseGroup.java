/*
 * Serializable course group with an id, a title and an icon, all kept as strings. Course and
 * CourseClassify put it in Parcels through writeList and readList, which handle it in its
 * Serializable form.
 */
package com.qualerex.vip.model;

import java.io.Serializable;

/**
 * Has no serialVersionUID, so Java computes one from the class shape, and changing the fields can
 * stop older serialized data from being read back.
 */
public class CourseGroup implements Serializable {
    private String course_group_id;//课程分组id
    private String course_group_title;//课程分组名称
    private String course_group_icon;//课程分组图标

    public CourseGroup() {
    }

    public String getCourse_group_id() {
        return course_group_id;
    }

    public void setCourse_group_id(String course_group_id) {
        this.course_group_id = course_group_id;
    }

    public String getCourse_group_title() {
        return course_group_title;
    }

    public void setCourse_group_title(String course_group_title) {
        this.course_group_title = course_group_title;
    }

    public String getCourse_group_icon() {
        return course_group_icon;
    }

    public void setCourse_group_icon(String course_group_icon) {
        this.course_group_icon = course_group_icon;
    }

    @Override
    public String toString() {
        return "CourseGroup{" +
                "course_group_id='" + course_group_id + '\'' +
                ", course_group_title='" + course_group_title + '\'' +
                ", course_group_icon='" + course_group_icon + '\'' +
                '}';
    }
}
