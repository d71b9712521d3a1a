/*
 * Holds the four string fields of one analytics event. Because the constructor is private, a bean
 * can only be built through the two static factories. The getters and setters are package-private,
 * so only code in this package can read or change a bean after it is built.
 */
package com.huawei.musiclogic.tools.ga;

public final class GABean {
    private String eventType = null;
    private String eventOper = null;
    private String eventLabel = null;
    private String eventValue = null;

    private GABean() {

    }

    /**
     * Sets type, operation and label for a regular button, leaving eventValue null; the operation
     * is first passed through GATool.convert2GATagForm.
     */
    public static GABean genNormalBtnGA(String eventType, String eventOper, String eventLabel) {
        GABean gaBean = new GABean();
        gaBean.setEventType(eventType);
        gaBean.setEventOper(GATool.convert2GATagForm(eventOper));
        gaBean.setEventLabel(eventLabel);

        return gaBean;
    }

    /**
     * Dialog variant that sets only the converted operation and the value, leaving eventType and
     * eventLabel null.
     */
    public static GABean genDialogBtnGA(String eventOper, String eventValue) {
        GABean gaBean = new GABean();
        gaBean.setEventOper(GATool.convert2GATagForm(eventOper));
        gaBean.setEventValue(eventValue);

        return gaBean;
    }

    String getEventType() {
        return eventType;
    }

    void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * for event operation field
     *
     * @return the event operation
     */
    String getEventOper() {
        return eventOper;
    }

    void setEventOper(String eventOper) {
        this.eventOper = eventOper;
    }

    String getEventLabel() {
        return eventLabel;
    }

    void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    String getEventValue() {
        return eventValue;
    }

    void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
}
