/*
 * Declares no members, so any instance carries no state at all.
 */
package com.ralsalia.tongchengtuservice.bean;

public class InviteConfigDetail {
}
