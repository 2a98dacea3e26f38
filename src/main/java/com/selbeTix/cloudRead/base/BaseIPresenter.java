package com.selbeTix.cloudRead.base;

/**
 * Presenter负责完成View与Model间的交互和业务逻辑。
 * 它是View和Model的聚合，作为一个指导者。
 *
 */
public interface BaseIPresenter {

    /**
     * View 被创建。
     */
    void viewIsCreated();

    /**
     * View 要被销毁。
     */
    void viewIsDestroy();
}
