/*
 * Stand-in for Firebase's PhoneAuthCredential (a sign-in service that is not rebuilt here): what
 * a completed phone verification hands to its callback.
 */
package com.google.firebase.auth;

public class PhoneAuthCredential {
    PhoneAuthCredential() {
    }
}
