package org.ar.common.enums;

/**
 * Network quality grades, best to worst, as ARMeetKit grades them from the round trip of its pings.
 */
public enum ARNetQuality {
    AR_NET_EXCELLENT,
    AR_NET_GOOD,
    AR_NET_ACCEPTED,
    AR_NET_BAD,
    AR_NET_VERY_BAD
}
