/*
 * Empty base type whose only role is making subclasses Serializable.
 */
package com.dorvoza.vo;

import java.io.Serializable;

public class BaseObject implements Serializable {

}
