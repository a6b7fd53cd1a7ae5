/*
 * Stand-in for Firebase phone sign-in (a sign-in service that is not rebuilt here). It sends no
 * SMS: a number in international form, "+" and 8 to 15 digits, is reported verified at once;
 * any other number fails.
 */
package com.google.firebase.auth;

import android.app.Activity;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        // Ignores timeout, unit and activity, and calls back before returning, unlike Firebase,
        // which reports later from its service.
        if (phoneNumber != null && phoneNumber.matches("\\+[0-9]{8,15}")) {
            callbacks.onVerificationCompleted(new PhoneAuthCredential());
        } else {
            callbacks.onVerificationFailed(new FirebaseException("Invalid phone number: " + phoneNumber));
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
