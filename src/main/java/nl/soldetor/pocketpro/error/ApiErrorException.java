/*
 * Checked exception that takes its message from an ApiError and keeps that error for getError.
 */
package nl.soldetor.pocketpro.error;

import nl.soldetor.pocketpro.model.ApiError;

public class ApiErrorException extends Exception
{
    private ApiError error;

    public ApiErrorException(ApiError error)
    {
        super(error.getMessage());
        this.error = error;
    }

    public ApiError getError()
    {
        return this.error;
    }
}
