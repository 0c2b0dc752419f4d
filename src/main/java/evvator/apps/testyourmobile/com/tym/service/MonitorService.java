package evvator.apps.testyourmobile.com.tym.service;

/**
 * Another name for the started lock monitor, LockServiceBinder.
 */
public class MonitorService extends LockServiceBinder {
}
