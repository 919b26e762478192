/*
 * Contract for data access objects: list and detail fetching, registering listeners of type L, and
 * firing each notification kind.
 */
package com.galrilin.dynamics.timesheets.dao;

public interface DaoInterface<L> {

    void getData(int start, int maxLength);

    void getDetailData(String id);

    void addListner(L l);

    void removeListner(L l);

    void notifyDataListeners();

    void notifyDataDetailListners();

    void notifyDataUpdateListener();

    void notifyDataAddListener();

    void notifyErrorListener();
}
