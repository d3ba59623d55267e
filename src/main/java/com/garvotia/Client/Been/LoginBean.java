package com.garvotia.Client.Been;

import com.garvotia.Client.Bean.my.LoginBeen;

/**
 * 登录的返回，与 Bean.my.LoginBeen 相同
 */
public class LoginBean extends LoginBeen {
}
