package com.solrinex.utils;

/**
 * Service endpoints over plain http. Recent Android releases block cleartext unless the network
 * security config permits it.
 */
public interface Paths {

    // Home, Menu
    String A_HOME = "http://service.example/fortune/home";
    String A_HOMEE = "http://service.example/fortune/homee";
    String A_MENU = "http://service.example/fortune/menu";

    // Counsel
    String A_COUNSEL = "http://service.example/fortune/";
    String A_COUNSEL_ARS = "http://service.example/fortune/counsel?type=ars";
    String A_COUNSEL_TAROT = "http://service.example/fortune/counsel?type=tarot";

    // Saju
    String A_SAJU = "http://service.example/fortune/saju";

    // Today, Animal, Zodiac, Star
    String A_TODAY = "http://service.example/fortune/today";
    String A_ANIMAL = "http://service.example/fortune/animal";
    String A_ZODIAC = "http://service.example/fortune/zodiac";
    String A_STAR = "http://service.example/fortune/star";

    // Gunghap blood, gunghap sintong, gunghap style, my lover
    String A_BLOOD = "http://service.example/fortune/blood?what=";
    String A_BLOODGUNGHAP = "http://service.example/fortune/blood_gunghap?what=";
    String A_GUNGHAP_SINTONG = "http://service.example/fortune/gunghap_sintong";
    String A_GUNGHAP_STYLE = "http://service.example/fortune/gunghap_style";
    String A_MY_LOVER = "http://service.example/fortune/gunghap_mylover";

    // Job business, subordinate, boss, techmoney, savemoney, defendmoney
    String A_JOB = "http://service.example/fortune/job";
    String A_BUSINESS = "http://service.example/fortune/business";
    String A_SUBORDINATE = "http://service.example/fortune/subordinate";
    String A_BOSS = "http://service.example/fortune/boss";
    String A_TECHMONEY = "http://service.example/fortune/tech_money";
    String A_SAVEMONEY = "http://service.example/fortune/save_money";
    String A_DEFENDMONEY = "http://service.example/fortune/defend_money";

    String A_JOINT = "http://service.example/fortune/joint";

    // Star List, Star Gunghap, Unse, Tojung, Stone
    String A_STAR_LIST = "http://service.example/fortune/star_list";
    String A_STAR_GUNGHAP = "http://service.example/fortune/star_gunghap";
    String A_UNSE = "http://service.example/fortune/unse";
    String A_TOJUNG = "http://service.example/fortune/tojung";
    String A_STONE = "http://service.example/fortune/stone";

    // Paths
    String PATHS_SOLRINEX = "http://service.example/fortune/fortune2021";
    /**
     * Trailing slash: image file names are appended as is.
     */
    String PATHS_SOLRINEX_IMAGE = "http://service.example/images/fortune/";
    String PATHS_SOLRINEX_PREMIUM = "http://service.example/fortune/premium";
    String PATHS_FORTUN = "http://service.example/fortune/fortun";
    String PATHS_FORTUN_CHECK = "http://service.example/fortune/fortun_check";
    String PATHS_FORTUN_AGAIN = "http://service.example/fortune/fortun_again";
    String PATHS_FORTUN_RESULT = "http://service.example/fortune/fortun_result";
    String PATHS_FORTUN_PREMIUM = "http://service.example/fortune/fortun_premium";
    /**
     * Trailing slash, so an id or name is appended directly.
     */
    String PATHS_FORTUN_LIST = "http://service.example/fortune/fortun_list/";

    String A_SOLVE = "http://service.example/fortune/solve_list";
    String A_CHILDREN = "http://service.example/fortune/children";
    String A_BIRTH = "http://service.example/fortune/birth_list";

    String POLICY = "http://service.example/fortune/policy";
}
