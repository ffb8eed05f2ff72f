// Stand-in for Bukkit's InvalidConfigurationException: thrown when a configuration cannot be parsed.
package org.bukkit.configuration;

/**
 * Thrown when the text of a configuration is not valid.
 */
public class InvalidConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException() {
        super();
    }

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
