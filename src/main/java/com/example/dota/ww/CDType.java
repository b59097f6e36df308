package com.example.dota.ww;

/**
 * 冷却类型。序号即Player.cdStates的下标(代码中还没有用到的类型)
 */
public enum CDType {
}
