package com.huawei.musiclogic.tools.ga;

import android.view.View;

/**
 * Create with ga submit
 *
 */
public class OnClickListenerWithGA implements View.OnClickListener {

    private String eventType;
    private String eventOper;
    private String eventLabel;

    /**
     * Instantiates a new On click listener with ga.
     *
     * @param eventType the event type
     * @param eventOper the event oper
     * @param eventLabel the event label
     */
    public OnClickListenerWithGA(String eventType, String eventOper, String eventLabel) {
        this.eventType = eventType;
        this.eventOper = eventOper;
        this.eventLabel = eventLabel;
    }

    /**
     * Instantiates a new On click listener with ga.
     *
     * @param gaBean gaBean
     */
    public OnClickListenerWithGA(GABean gaBean) {
        // A null bean leaves all three fields null, and clicks still call submitEvent with them.
        if(gaBean != null) {
            this.eventType = gaBean.getEventType();
            this.eventOper = gaBean.getEventOper();
            this.eventLabel = gaBean.getEventLabel();
        }

    }

    @Override
    public void onClick(View arg0) {
        // eventType serves as the event name and goes through convert2GATagForm inside
        // submitEvent.
        GATool.submitEvent(eventType, eventOper, eventLabel);
    }

}
