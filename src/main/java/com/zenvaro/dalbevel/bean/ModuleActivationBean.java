package com.zenvaro.dalbevel.bean;

/**
 * The server's answer to the module-activation check (http.ApiClient.checkModuleActivation); the
 * screens that ask only need it to arrive, and read no field of it.
 */
public class ModuleActivationBean {
}
