/*
 * Holds the invitation payload parsed from install data; isValid requires both invitationId and
 * promoterCode to be non-null before a report is attempted.
 */
package com.gardevik.app.bean;

public class Invitation {

    private Integer invitationId;
    private String promoterCode;
    public Integer getInvitationId() {
        return invitationId;
    }
    public void setInvitationId(Integer invitationId) {
        this.invitationId = invitationId;
    }
    public String getPromoterCode() {
        return promoterCode;
    }
    public void setPromoterCode(String promoterCode) {
        this.promoterCode = promoterCode;
    }
    public boolean isValid() {
        return this.invitationId != null && this.promoterCode != null;
    }
}
