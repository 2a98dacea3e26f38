package com.selbeTix.cloudRead.record.bean;

/**
 * The /yd/btCourseList answer: the courses this user watched, newest first, in the same shape as
 * the reading history's ClickReadListBean.
 */
public class ClickLookListBean extends ClickReadListBean {
}
