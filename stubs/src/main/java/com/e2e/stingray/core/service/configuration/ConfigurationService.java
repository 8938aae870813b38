package com.e2e.stingray.core.service.configuration;

import com.e2e.stingray.core.data.model.configuration.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Stand-in for the host platform's ConfigurationService: fills a configuration's Integer properties,
 * through its setters, from the class path resource named getName() + ".properties".
 */
public class ConfigurationService {
    public Configuration retrieveConfiguration(Class<? extends Configuration> type) {
        try {
            Configuration configuration = type.getDeclaredConstructor().newInstance();
            Properties settings = new Properties();
            try (InputStream in = type.getResourceAsStream("/" + configuration.getName() + ".properties")) {
                if (in != null) {
                    settings.load(in);
                }
            }
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (!name.startsWith("set") || setter.getParameterCount() != 1) {
                    continue;
                }
                String value = settings.getProperty(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                if (value != null) {
                    setter.invoke(configuration, Integer.valueOf(value.trim()));
                }
            }
            return configuration;
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("cannot read the configuration " + type.getName(), e);
        }
    }
}
