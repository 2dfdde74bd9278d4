package renvaza.C;

/**
 * Defines the groups controller. Elements only hand it on; the player draws
 * with none.
 */
public class GroupsController {
}
