/*
 * Plain holder of one member's ring and shake flags. The one-argument constructor delegates to the
 * three-argument one and fills both with 0, the on value.
 */
package com.ixdarix.whenchat.entity.notice;

/**
 * Notice sound and vibration settings of one member, one row of RingStatusDatabase. 0 means on.
 */
public class RingStatus {

    public int memberId;

    public int ring;

    public int shake;

    /**
     * The defaults that RingStatusDatabase stores when a member has no row yet: both on.
     */
    public RingStatus(int memberId) {
        this(memberId, 0, 0);
    }

    public RingStatus(int memberId, int ring, int shake) {
        this.memberId = memberId;
        this.ring = ring;
        this.shake = shake;
    }
}
