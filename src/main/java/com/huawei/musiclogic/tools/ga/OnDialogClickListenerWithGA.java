package com.huawei.musiclogic.tools.ga;

import android.content.DialogInterface;
import android.view.View;

/**
 * Create with ga submit
 *
 */
public class OnDialogClickListenerWithGA implements View.OnClickListener,
        DialogInterface.OnClickListener {

    private String eventOper;
    private String eventValue;

    /**
     * Instantiates a new On dialog click listener with ga.
     *
     * @param eventOper the event oper
     * @param eventValue the event value
     */
    public OnDialogClickListenerWithGA(String eventOper, String eventValue) {
        super();
        this.eventOper = eventOper;
        this.eventValue = eventValue;
    }

    /**
     * Instantiates a new On dialog click listener with ga.
     *
     * @param gaBean gaBean
     */
    public OnDialogClickListenerWithGA(GABean gaBean) {
        // A null bean leaves both fields null, and clicks still submit with them.
        if(gaBean != null) {
            this.eventOper = gaBean.getEventOper();
            this.eventValue = gaBean.getEventValue();
        }
    }

    @Override
    public void onClick(View v) {
        // View and dialog clicks send the same event under the fixed name "popmenu"; eventValue
        // goes into the label slot, not "GoogleEventValue".
        GATool.submitEvent("popmenu", eventOper, eventValue);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        GATool.submitEvent("popmenu", eventOper, eventValue);

    }

}
