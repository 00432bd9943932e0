/*
 * Adds to the shared screen contract what a home screen must offer: wind and window actions,
 * power, mode and UV switches, setChildrenClock, background colour, time, an offline flag and the
 * device name it reports back.
 */
package com.velteto.airpurification.ui.activity.view;

public interface HomeView extends BaseView{
        public void controllerWind();
        public void goOutWindow();
        public void setPower(boolean power);
        public void setAutoModle();
        public void setSleepModle(boolean flag);
        public void setUv(boolean flag);
        public void setChildrenClock(boolean flag);
        public void showDialogMessage(String message);
        public void setBackGroundColor(int color);
        public void setTime();
        public void driverOutLineV(boolean showflag);
        public String getDriverName();
}
