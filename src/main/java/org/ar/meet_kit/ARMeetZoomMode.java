package org.ar.meet_kit;

/**
 * Layout modes of ARMeetEvent.onRTCZoomPageInfo. The kit has no renderer, so it names none.
 */
public enum ARMeetZoomMode {
}
