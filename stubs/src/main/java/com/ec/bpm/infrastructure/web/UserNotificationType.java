// Stand-in for the BPM platform's kinds of user notification.
package com.ec.bpm.infrastructure.web;

public enum UserNotificationType {
    Information,
    Warning,
    Error
}
