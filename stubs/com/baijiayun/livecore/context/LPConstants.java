// Stand-in for the BaijiaYun live SDK's LPConstants (deploy and user types).
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPDeployType { Test, Beta, Product }

    public enum LPUserType { Student, Teacher, Assistant, Visitor }
}
