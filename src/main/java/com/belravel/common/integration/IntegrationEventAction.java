package com.belravel.common.integration;

/**
 * An action registered with IntegrationEventManager: runs for its action type when the event's
 * parameter is of its parameter type.
 */
public interface IntegrationEventAction<T> {
    String getActionType();

    Class<T> getParamType();

    void action(T param);
}
