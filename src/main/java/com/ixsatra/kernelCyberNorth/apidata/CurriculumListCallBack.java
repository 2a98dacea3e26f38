/*
 * Receives the course list, one NewCourseList per course.
 */
package com.ixsatra.kernelCyberNorth.apidata;

import com.ixsatra.kernelCyberNorth.bean.NewCourseList;

import java.util.List;

public interface CurriculumListCallBack {
    void courseList(List<NewCourseList> list);
}
