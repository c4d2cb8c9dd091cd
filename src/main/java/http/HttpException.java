/*
 * Checked I/O exception that carries an integer code, an optional text and an optional cause, and
 * shows all three in toString.
 */
package http;

import java.io.IOException;

public class HttpException extends IOException
{
    int code;
    /**
     * Kept apart from Throwable's own message, which stays null because no constructor passes text
     * to super; read it through getErrorMessage.
     */
    String message;
    
    public HttpException(final int code) {
        this.code = code;
        this.message = null;
    }   
    
    public String getErrorMessage() {
        return this.message;
    }    
    
    public int getCode() {
        return this.code;
    }    
    
    @Override
    public String toString() {
        return "HttpException(" + this.code + "," + this.message + "," + super.getCause() + ")";
    }    
    
    public HttpException(final int code, final String message) {
        this.code = code;
        this.message = message;
    }    
    
    public HttpException(final int code, final String message, final Throwable cause) {
        this.code = code;
        this.message = message;
        this.initCause(cause);
    }
}
