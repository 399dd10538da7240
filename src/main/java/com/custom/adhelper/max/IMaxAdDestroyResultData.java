package com.custom.adhelper.max;

/**
 * The result of a MaxAdHelper destroy call; the game's C# scripts hand in the implementation.
 */
public interface IMaxAdDestroyResultData
{
    void SetAdUnitId(String adUnitId);

    void SetErrorMessage(String errorMessage);

    void SetIsSuccess(boolean isSuccess);

    void SetIsCriticalError(boolean isCriticalError);
}
