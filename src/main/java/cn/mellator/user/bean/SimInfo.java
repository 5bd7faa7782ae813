/*
 * Mutable holder for one SIM card's details: ICCID, slot index, whether it is the default data
 * card, card type, an open flag and a subscription id. Only the first three come from the
 * constructor, and only those three go into the JSON that transformJson builds. The other three
 * are set afterwards through setters and appear only in toString.
 */
package cn.mellator.user.bean;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

public class SimInfo {

    private static final String TAG = "SimInfo";

    private String iccId;           //sim卡标识
    private int simSlotIndex;       //sim卡槽
    private boolean isSimDefaultData;//默认流量卡
    private String cardType;       //卡类型
    private boolean isOpen;
    private int subscriptionId;   //订阅

    /**
     * cardType stays null, isOpen false and subscriptionId 0 until their setters are called.
     */
    public SimInfo(String iccId, int simSlotIndex, boolean isSimDefaultData) {
        this.iccId = iccId;
        this.simSlotIndex = simSlotIndex;
        this.isSimDefaultData = isSimDefaultData;
    }

    public String getCardType() {
        return cardType;
    }

    public String getIccId() {
        return iccId;
    }

    public int getSimSlotIndex() {
        return simSlotIndex;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isSimDefaultData() {
        return isSimDefaultData;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setSimDefaultData(boolean simDefaultData) {
        isSimDefaultData = simDefaultData;
    }

    public void setSimSlotIndex(int simSlotIndex) {
        this.simSlotIndex = simSlotIndex;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public String toString() {
        // Every value, including the int and boolean ones, is wrapped in single quotes in the
        // text.
        return "SimInfo{" +
                "iccId='" + iccId + '\'' +
                ", simSlotIndex='" + simSlotIndex + '\'' +
                ", isSimDefaultData='" + isSimDefaultData + '\'' +
                ", cardType='" + cardType + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                '}';
    }

    /**
     * Builds the JSON form of the card. On a JSONException it logs and returns null, so callers
     * must handle null.
     */
    public JSONObject transformJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("iccid", this.iccId);
            obj.put("cardSlot", this.simSlotIndex);
            // The default data card is encoded as 0 and any other card as 1. For example, slot 1
            // marked as default data gives cardSlot 1 and use 0.
            obj.put("use", this.isSimDefaultData ? 0 : 1);
            return obj;
        } catch (JSONException e) {
            Logger.e(TAG, e, "transformJson");
            return null;
        }
    }

}
