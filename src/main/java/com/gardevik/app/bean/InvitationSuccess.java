/*
 * Carries the four fields posted for an accepted invitation and derives the key used to skip
 * duplicate reports.
 */
package com.gardevik.app.bean;

public class InvitationSuccess {

    private String acceptUserId;
    private Integer acceptUserType;
    private Integer invitationId;
    private String promoterCode;

    public String getAcceptUserId() {
        return acceptUserId;
    }
    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }
    public Integer getAcceptUserType() {
        return acceptUserType;
    }
    public void setAcceptUserType(Integer acceptUserType) {
        this.acceptUserType = acceptUserType;
    }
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

    /**
     * Joins the invitation id and the accepting user id with a colon, e.g. 42 and "abc" give
     * "42:abc"; a null field prints as "null" rather than throwing.
     */
    public String idempotentKey() {
        return String.format("%d:%s", this.getInvitationId(), this.getAcceptUserId());
    }
}
