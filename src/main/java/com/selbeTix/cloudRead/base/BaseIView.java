/*
 * Contract for views that show progress and short toast messages.
 */
package com.selbeTix.cloudRead.base;

/**
 * View层角色负责页面和预览的展示
 *
 */
public interface BaseIView {
    void showProgress();

    void hideProgress();

    void showToast(String message);

}
