/*
 * Unchecked exception that carries no data beyond its serialization version.
 */
package evvator.apps.testyourmobile.com.tym.lockpattern.utils;

/**
 * @see Encrypter
 */
public class InvalidEncrypterException extends RuntimeException {

    private static final long serialVersionUID = -1709666714042537187L;

}
