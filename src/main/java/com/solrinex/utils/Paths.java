/*
 * URL constants for the fortune service: feature endpoints under one https base, plus a base for
 * images.
 */
package com.solrinex.utils;

/**
 * Service endpoints over https. The image base is plain http, which recent Android releases block
 * unless the network security config permits cleartext.
 */
public interface Paths {

    // Home, Menu
    String A_HOME = "https://service.example/fortune/home";
    /**
     * A_HOMEE and A_HOME are separate endpoints whose paths differ by one letter.
     */
    String A_HOMEE = "https://service.example/fortune/homee";
    String A_MENU = "https://service.example/fortune/menu";

    // Counsel
    String A_COUNSEL = "https://service.example/fortune/";
    /**
     * These two counsel endpoints differ only in the type query, "ars" or "tarot".
     */
    String A_COUNSEL_ARS = "https://service.example/fortune/counsel?type=ars";
    String A_COUNSEL_TAROT = "https://service.example/fortune/counsel?type=tarot";

    // Saju
    String A_SAJU = "https://service.example/fortune/saju";

    // Today, Animal, Zodiac, Star
    String A_TODAY = "https://service.example/fortune/today";
    String A_ANIMAL = "https://service.example/fortune/animal";
    String A_ZODIAC = "https://service.example/fortune/zodiac";
    String A_STAR = "https://service.example/fortune/star";

    // Gunghap blood, gunghap sintong, gunghap style, my lover
    String A_BLOOD = "https://service.example/fortune/blood?what=";
    /**
     * Like A_BLOOD, this ends in "?what=", so callers append the query value. A value with
     * reserved characters needs URL-encoding before it is appended.
     */
    String A_BLOODGUNGHAP = "https://service.example/fortune/blood_gunghap?what=";
    String A_GUNGHAP_SINTONG = "https://service.example/fortune/gunghap_sintong";
    String A_GUNGHAP_STYLE = "https://service.example/fortune/gunghap_style";
    String A_MY_LOVER = "https://service.example/fortune/gunghap_mylover";

    // Job business, subordinate, boss, techmoney, savemoney, defendmoney
    String A_JOB = "https://service.example/fortune/job";
    String A_BUSINESS = "https://service.example/fortune/business";
    String A_SUBORDINATE = "https://service.example/fortune/subordinate";
    String A_BOSS = "https://service.example/fortune/boss";
    String A_TECHMONEY = "https://service.example/fortune/tech_money";
    String A_SAVEMONEY = "https://service.example/fortune/save_money";
    String A_DEFENDMONEY = "https://service.example/fortune/defend_money";

    String A_JOINT = "https://service.example/fortune/joint";

    // Star List, Star Gunghap, Unse, Tojung, Stone
    String A_STAR_LIST = "https://service.example/fortune/star_list";
    String A_STAR_GUNGHAP = "https://service.example/fortune/star_gunghap";
    String A_UNSE = "https://service.example/fortune/unse";
    String A_TOJUNG = "https://service.example/fortune/tojung";
    String A_STONE = "https://service.example/fortune/stone";

    // Paths
    String PATHS_SOLRINEX = "https://service.example/fortune/fortune2021";
    /**
     * The image base ends in "/", so a file name is appended directly with no separator.
     */
    String PATHS_SOLRINEX_IMAGE = "http://service.example/images/fortune/";
    String PATHS_SOLRINEX_PREMIUM = "https://service.example/fortune/premium";
    String PATHS_FORTUN = "https://service.example/fortune/fortun";
    String PATHS_FORTUN_CHECK = "https://service.example/fortune/fortun_check";
    String PATHS_FORTUN_AGAIN = "https://service.example/fortune/fortun_again";
    String PATHS_FORTUN_RESULT = "https://service.example/fortune/fortun_result";
    String PATHS_FORTUN_PREMIUM = "https://service.example/fortune/fortun_premium";
    /**
     * This also ends in "/", so callers append a path segment to it.
     */
    String PATHS_FORTUN_LIST = "https://service.example/fortune/fortun_list/";

    String A_SOLVE = "https://service.example/fortune/solve_list";
    String A_CHILDREN = "https://service.example/fortune/children";
    String A_BIRTH = "https://service.example/fortune/birth_list";

    /**
     * The policy page is an ordinary URL in this set and is opened the same way as the other
     * endpoints.
     */
    String POLICY = "https://service.example/fortune/policy";
}
