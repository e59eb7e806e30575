// Stand-in for the BPM platform's event carrying a message for the user.
package com.ec.bpm.infrastructure.web.events;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.UserNotificationType;
import com.ec.bpm.infrastructure.web.ViewEvent;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class UserNotificationAvailable extends ViewEvent {
    private final UserNotificationType type;
    private final String message;

    public UserNotificationAvailable(Ref source, UserNotificationType type, String message) {
        super(source);
        this.type = type;
        this.message = message;
    }

    /**
     * The message is the bundle's text for the key, formatted with the arguments.
     */
    public static UserNotificationAvailable fromBundle(Ref source, UserNotificationType type, String bundleName, String key, Object... args) {
        return new UserNotificationAvailable(source, type, MessageFormat.format(ResourceBundle.getBundle(bundleName).getString(key), args));
    }

    public UserNotificationType getType() { return type; }
    public String getMessage() { return message; }
}
