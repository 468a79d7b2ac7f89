package com.galsaza.dpi.manager;

public abstract class BaseManager {
}
