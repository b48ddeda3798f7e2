/*
 * Hands out pooled actors, effects and pickups, links them into active lists, advances and draws
 * them each frame, and returns finished ones to their pools. The spawn methods choose frame
 * numbers and hitbox sizes per kind and pass them to addActor, spawnEffect or spawnPickup. update
 * first runs resolveCollisions between group 2 and group 0, then advances or recycles each list in
 * turn, and draw paints the lists in a fixed order. Callers test their own bounds through
 * collectPickups and collectDamage, while clearGroup1 and resetAll call damage(0) or kill without
 * unlinking anything. The static bossActive flag, set by spawnStage, gates the boss's update,
 * render and die calls.
 */
package cytenia.logic.actor;

import javax.microedition.lcdui.Graphics;

import cytenia.logic.AnimatedSprite;
import cytenia.logic.ListNode;

/**
 * Singleton that owns every pooled object. It keeps three actor lists (group 0 from spawnStage,
 * group 1 from spawnEnemyShot, group 2 from spawnPlayerShot), one effect list and one pickup list.
 * Objects come from fixed free lists built once in the constructor and are never allocated later.
 */
public final class ActorManager
{

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    public static ActorManager instance = null;
    /**
     * Head of the free actor pool. takeFreeActor pops from here and removeActor appends at
     * freeActorsTail, so recycled nodes are reused last.
     */
    private ListNode freeActors;
    /**
     * After the last free node is handed out, this can still refer to that node until the next
     * take on an empty pool. For that reason removeActor tests freeActors, not this field, for
     * emptiness.
     */
    private ListNode freeActorsTail;
    /**
     * Each group list runs head to tail through getNext, with new actors appended at the tail.
     * Head and tail are both null when the group is empty, and a head always has a null prev,
     * which removeActor uses to spot it.
     */
    private ListNode group0Head;
    private ListNode group0Tail;
    private ListNode group1Head;
    private ListNode group1Tail;
    private ListNode group2Head;
    private ListNode group2Tail;
    /**
     * Effect and pickup lists are linked the other way: from head, getPrev leads toward the tail
     * and newer entries, and getNext leads back toward the head. Every walk over these lists must
     * use getPrev.
     */
    private AnimatedSprite freeEffects;
    private AnimatedSprite freeEffectsTail;
    /**
     * Oldest live effect; update and draw start here and move toward newer entries.
     */
    private AnimatedSprite effectsHead;
    private AnimatedSprite effectsTail;
    /**
     * Head of the free pickup pool; takeFreePickup pops from here by following getPrev.
     */
    private BouncingSprite freePickups;
    private BouncingSprite freePickupsTail;
    private BouncingSprite pickupsHead;
    private BouncingSprite pickupsTail;
    /**
     * Fetched once in the constructor; used only while bossActive is true.
     */
    private BossActor boss;
    /**
     * Set by spawnStage index 25; update, draw and resetAll touch the boss only while this is
     * true.
     */
    public static boolean bossActive = false;
    
    public static boolean paused = false;

    /**
     * The constructor is private, so this is the only way to get the manager, and all pools are
     * built on the first call.
     */
    public static final ActorManager getInstance()
    {
        if (ActorManager.instance == null) 
        {
            ActorManager.instance = new ActorManager();
        }
        return ActorManager.instance;
    }

    /**
     * Nulls every list pointer, then builds the three free pools, so all later spawns reuse these
     * objects.
     */
    private ActorManager()
    {
        this.freeActors = null;
        this.freeActorsTail = null;
        this.group0Head = null;
        this.group0Tail = null;
        this.group1Head = null;
        this.group1Tail = null;
        this.group2Head = null;
        this.group2Tail = null;
        this.freeEffects = null;
        this.freeEffectsTail = null;
        this.effectsHead = null;
        this.effectsTail = null;
        this.freePickups = null;
        this.freePickupsTail = null;
        this.pickupsHead = null;
        this.pickupsTail = null;
        this.boss = BossActor.getInstance();
        // Pre-allocate the object pools as linked lists
        this.freeActors = new ListNode();
        this.freeActorsTail = this.freeActors;
        ListNode tmp = null;
        // The seed node plus 100 more gives 101 actor nodes, linked forward through getNext from
        // freeActors to freeActorsTail.
        for (int i = 0; i < 100; ++i)
        {
            tmp = new ListNode();
            this.freeActorsTail.setNext(tmp);
            tmp.setPrev(this.freeActorsTail);
            this.freeActorsTail = tmp;
        }
        this.freeEffects = new AnimatedSprite();
        this.freeEffectsTail = this.freeEffects;
        AnimatedSprite tmpAnim = null;
        // The seed plus 30 gives 31 effect slots, linked through setPrev from the seed toward
        // newer nodes, the same direction the effect list uses.
        for (int i = 0; i < 30; ++i)
        {
            tmpAnim = new AnimatedSprite();
            this.freeEffectsTail.setPrev(tmpAnim);
            tmpAnim.setNext(this.freeEffectsTail);
            this.freeEffectsTail = tmpAnim;
        }
        this.freePickups = new BouncingSprite();
        this.freePickupsTail = this.freePickups;
        BouncingSprite tmpPickup = null;
        // The seed plus 10 gives 11 pickup slots.
        for (int i = 0; i < 10; ++i)
        {
            tmpPickup = new BouncingSprite();
            this.freePickupsTail.setPrev(tmpPickup);
            tmpPickup.setNext(this.freePickupsTail);
            this.freePickupsTail = tmpPickup;
        }
    }

    /**
     * Returns 12 * offset + 5 by repeated addition. Offset 3 gives 36 + 5 = 41, and zero or a
     * negative offset skips the loop and gives 5. The largest byte, 127, gives 1529, so the int
     * cannot overflow.
     */
    private int computeOffset(final byte offset)
    {
        int normalizedOffset = 0;
        for (int i = 0; i < offset; ++i)
        {
            normalizedOffset += 12;
        }
        return normalizedOffset += 5;
    }

    /**
     * Each index is a preset that adds actors to group 0 with kind -1. Only indices 0 to 3, 6 and
     * 7 use position, through computeOffset, for y; indices 4 and 5 use fixed y values. An index
     * not listed adds nothing.
     */
    public final void spawnStage(final byte index, final byte position)
    {
        switch (index)
        {
            case 0:
            {
                final byte[] frames =
                {
                    0, 1
                };
                // After frames come frameDelay 1, looping, pattern 0, absDx 2, absDy 2, type 1,
                // health 1, dropChance 1 and dropType 0. For example, position 2 puts this actor
                // at y 29.
                this.addActor((byte) 0, (byte) (-1), 128, this.computeOffset(position), (byte) 3, (byte) 3, 17, 11, frames, (byte) 1, true, (byte) 0, (byte) 2, (byte) 2, (byte) 1, 1, (byte) 1, (byte) 0);
                return;
            }
            case 1:
            {
                final byte[] frames =
                {
                    2, 3
                };
                this.addActor((byte) 0, (byte) (-1), 128, this.computeOffset(position), (byte) 3, (byte) 3, 17, 11, frames, (byte) 1, true, (byte) 1, (byte) 1, (byte) 1, (byte) 1, 1, (byte) 1, (byte) 0);
                return;
            }
            case 2:
            {
                final byte[] frames =
                {
                    4, 5, 6
                };
                this.addActor((byte) 0, (byte) (-1), 146, this.computeOffset(position), (byte) 2, (byte) 7, 15, 13, frames, (byte) 1, true, (byte) 2, (byte) 1, (byte) 1, (byte) 2, 2, (byte) 2, (byte) 1);
                return;
            }
            case 3:
            {
                final byte[] frames =
                {
                    7, 8, 9
                };
                this.addActor((byte) 0, (byte) (-1), 146, this.computeOffset(position), (byte) 2, (byte) 7, 15, 13, frames, (byte) 1, true, (byte) 3, (byte) 1, (byte) 1, (byte) 2, 2, (byte) 4, (byte) 1);
                return;
            }
            case 4:
            {
                final byte[] frames =
                {
                    10, 11
                };
                // Adds four actors that share one frames array, two at y -58 and two at y 166,
                // with x 120 or 128 and different pattern, absDy and drop values.
                this.addActor((byte) 0, (byte) (-1), 120, -58, (byte) 9, (byte) 4, 22, 19, frames, (byte) 1, true, (byte) 4, (byte) 4, (byte) 15, (byte) 5, 4, (byte) 2, (byte) 1);
                this.addActor((byte) 0, (byte) (-1), 128, -58, (byte) 9, (byte) 4, 22, 19, frames, (byte) 1, true, (byte) 4, (byte) 4, (byte) 12, (byte) 5, 4, (byte) 4, (byte) 2);
                this.addActor((byte) 0, (byte) (-1), 120, 166, (byte) 9, (byte) 4, 22, 19, frames, (byte) 1, true, (byte) 5, (byte) 4, (byte) 15, (byte) 5, 4, (byte) 4, (byte) 2);
                this.addActor((byte) 0, (byte) (-1), 128, 166, (byte) 9, (byte) 4, 22, 19, frames, (byte) 1, true, (byte) 5, (byte) 4, (byte) 12, (byte) 5, 4, (byte) 2, (byte) 1);
                return;
            }
            case 5:
            {
                this.addActor((byte) 0, (byte) (-1), 146, 70, (byte) 1, (byte) 7, 28, 32, new byte[]
                {
                    12, 13
                }, (byte) 2, true, (byte) 6, (byte) 5, (byte) 0, (byte) 7, 8, (byte) 8, (byte) 2);
                return;
            }
            case 6:
            {
                final byte[] frames =
                {
                    0, 1
                };
                this.addActor((byte) 0, (byte) (-1), 138, this.computeOffset(position), (byte) 3, (byte) 3, 17, 11, frames, (byte) 1, true, (byte) 7, (byte) 2, (byte) 2, (byte) 1, 1, (byte) 1, (byte) 0);
                return;
            }
            case 7:
            {
                final byte[] frames =
                {
                    2, 3
                };
                this.addActor((byte) 0, (byte) (-1), 128, this.computeOffset(position), (byte) 3, (byte) 3, 17, 11, frames, (byte) 1, true, (byte) 8, (byte) 3, (byte) 0, (byte) 1, 1, (byte) 1, (byte) 0);
                return;
            }
            case 25:
            {
                // Adds no actor; it only sets the flag, so update and draw start driving the boss.
                System.out.println("***********************************init boss");
                ActorManager.bossActive = true;
                return;
            }
        }
    }

    /**
     * Adds a group 1 actor. Kinds outside 0 to 6 keep the defaults: 10 by 10, zero offsets and
     * strength 1. The strength goes into the type slot, so collectPickups adds it to its second
     * result when the caller's bounds overlap the shot.
     */
    public final void spawnEnemyShot(final byte shotKind, final int x, final int y, final byte absDx, final byte absDy, final byte pattern)
    {
        byte[] frames = null;
        int width = 10;
        int height = 10;
        int offsetX = 0;
        int offsetY = 0;
        int strength = 1;
        // shotKind is also stored as the actor's kind, and clearGroup1 later passes that kind to
        // spawnEffect as the effect type.
        switch (shotKind)
        {
            case 0:
            {
                frames = new byte[]
                {
                    26
                };
                height = 9;
                width = 9;
                strength = 3;
                break;
            }
            case 1:
            {
                frames = new byte[]
                {
                    36, 37, 38
                };
                width = 30;
                height = 15;
                offsetX = 6;
                offsetY = 4;
                strength = 2;
                break;
            }
            case 2:
            {
                frames = new byte[]
                {
                    23
                };
                height = 6;
                width = 6;
                break;
            }
            case 3:
            {
                frames = new byte[]
                {
                    18
                };
                width = 10;
                height = 5;
                offsetX = 4;
                break;
            }
            case 4:
            {
                frames = new byte[]
                {
                    17
                };
                width = 5;
                height = 4;
                strength = 2;
                break;
            }
            case 5:
            {
                frames = new byte[]
                {
                    22
                };
                height = 6;
                width = 6;
                break;
            }
            case 6:
            {
                frames = new byte[]
                {
                    16
                };
                height = 4;
                width = 4;
                strength = 2;
                break;
            }
        }
        // y is shifted by 10 here, as in spawnPlayerShot. The fixed 1 is the health, and -1 the
        // drop type, meaning no pickup.
        this.addActor((byte) 1, shotKind, x, y + 10, (byte) offsetX, (byte) offsetY, width, height, frames, (byte) 1, true, pattern, absDx, absDy, (byte) strength, 1, (byte) 0, (byte) (-1));
    }

    /**
     * Adds a group 2 actor with kind -1. The damage argument goes into the type slot, which
     * resolveCollisions passes to hostile.damage and collectDamage sums. range goes into the
     * health slot: 10 for kinds 9 to 16, otherwise 1.
     */
    public final void spawnPlayerShot(final byte shotKind, final int x, final int y, final byte absDx, final byte absDy, final byte damage, final byte pattern)
    {
        byte[] frames = null;
        int frameStep = 1;
        int offsetX = 0;
        int offsetY = 0;
        int width = 10;
        int height = 10;
        int range = 1;
        // frameStep becomes frameDelay. It is 2 only for kinds 5 and 13 to 16, which each have
        // four frames; every other kind keeps 1.
        switch (shotKind)
        {
            case 0:
            {
                frames = new byte[]
                {
                    24
                };
                width = 12;
                height = 5;
                offsetX = 6;
                offsetY = 1;
                break;
            }
            case 1:
            {
                frames = new byte[]
                {
                    25
                };
                width = 8;
                height = 8;
                break;
            }
            case 2:
            {
                frames = new byte[]
                {
                    27
                };
                width = 15;
                height = 3;
                offsetX = 1;
                break;
            }
            case 3:
            {
                frames = new byte[]
                {
                    39, 40, 41
                };
                width = 20;
                height = 20;
                offsetX = 1;
                offsetY = 1;
                break;
            }
            case 4:
            {
                frames = new byte[]
                {
                    42
                };
                width = 12;
                height = 15;
                offsetX = 5;
                offsetY = 0;
                break;
            }
            case 5:
            {
                frames = new byte[]
                {
                    43, 44, 45, 46
                };
                width = 9;
                height = 13;
                frameStep = 2;
                offsetX = 5;
                offsetY = 5;
                break;
            }
            case 6:
            {
                frames = new byte[]
                {
                    20
                };
                width = 8;
                height = 6;
                offsetX = 1;
                break;
            }
            case 7:
            {
                frames = new byte[]
                {
                    58
                };
                width = 7;
                height = 7;
                break;
            }
            case 8:
            {
                frames = new byte[]
                {
                    59
                };
                width = 7;
                height = 7;
                break;
            }
            case 9:
            {
                frames = new byte[]
                {
                    60
                };
                width = 28;
                height = 19;
                offsetX = 2;
                offsetY = 3;
                range = 10;
                break;
            }
            case 10:
            {
                frames = new byte[]
                {
                    61
                };
                width = 28;
                height = 19;
                offsetX = 2;
                offsetY = 3;
                range = 10;
                break;
            }
            case 11:
            {
                frames = new byte[]
                {
                    62
                };
                width = 19;
                height = 28;
                offsetX = 3;
                offsetY = 2;
                range = 10;
                break;
            }
            case 12:
            {
                frames = new byte[]
                {
                    63
                };
                width = 19;
                height = 28;
                offsetX = 3;
                offsetY = 2;
                range = 10;
                break;
            }
            case 13:
            {
                frames = new byte[]
                {
                    66, 65, 64, 67
                };
                width = 28;
                height = 18;
                offsetX = 2;
                offsetY = 3;
                range = 10;
                frameStep = 2;
                break;
            }
            case 14:
            {
                frames = new byte[]
                {
                    65, 66, 67, 64
                };
                width = 28;
                height = 18;
                offsetX = 2;
                offsetY = 3;
                range = 10;
                frameStep = 2;
                break;
            }
            case 15:
            {
                frames = new byte[]
                {
                    67, 64, 65, 66
                };
                width = 18;
                height = 28;
                offsetX = 3;
                offsetY = 2;
                range = 10;
                frameStep = 2;
                break;
            }
            case 16:
            {
                frames = new byte[]
                {
                    64, 67, 66, 65
                };
                width = 18;
                height = 28;
                offsetX = 3;
                offsetY = 2;
                range = 10;
                frameStep = 2;
                break;
            }
        }
        // y gets the same 10 shift as enemy shots, and dropChance 0 with dropType -1 means these
        // actors never drop pickups.
        this.addActor((byte) 2, (byte) (-1), x, y + 10, (byte) offsetX, (byte) offsetY, width, height, frames, (byte) frameStep, true, pattern, absDx, absDy, damage, range, (byte) 0, (byte) (-1));
    }

    /**
     * group picks the list; the other arguments go to configure by position.
     */
    private void addActor(final byte group, final byte kind, final int x, final int y, final byte offsetX, final byte offsetY, final int width, final int height, final byte[] frames, final byte frameDelay, final boolean looping, final byte pattern, final byte absDx, final byte absDy, final byte type, final int health, final byte dropChance, final byte dropType)
    {
        // When the pool is empty, takeFreeActor returns null and the spawn is quietly dropped. A
        // node that is handed out has null prev and next, so in the empty-list branch it becomes a
        // head with a null prev, as removeActor expects.
        final ListNode actor;
        if ((actor = this.takeFreeActor()) != null)
        {
            actor.configure(kind, x, y, offsetX, offsetY, width, height, frames, frameDelay, looping, pattern, absDx, absDy, type, health, dropChance, dropType);
            switch (group)
            {
                case 2:
                {
                    if (this.group2Tail == null)
                    {
                        this.group2Tail = actor;
                        this.group2Head = this.group2Tail;
                        return;
                    }
                    this.group2Tail.setNext(actor);
                    actor.setPrev(this.group2Tail);
                    this.group2Tail = actor;
                    return;
                }
                case 1:
                {
                    if (this.group1Tail == null)
                    {
                        this.group1Tail = actor;
                        this.group1Head = this.group1Tail;
                        return;
                    }
                    this.group1Tail.setNext(actor);
                    actor.setPrev(this.group1Tail);
                    this.group1Tail = actor;
                    return;
                }
                case 0:
                {
                    if (this.group0Tail == null)
                    {
                        this.group0Tail = actor;
                        this.group0Head = this.group0Tail;
                        return;
                    }
                    this.group0Tail.setNext(actor);
                    actor.setPrev(this.group0Tail);
                    this.group0Tail = actor;
                    break;
                }
            }
        }
    }

    /**
     * A pickupType of -1 means no pickup. When all 11 slots are in use, the request is dropped.
     */
    public final void spawnPickup(final byte pickupType, final byte delay, final int x, final int y)
    {
        // The -1 test happens before a slot is taken, so a no-drop request never uses up a pool
        // entry.
        if (pickupType != -1)
        {
            final BouncingSprite pickup;
            if ((pickup = this.takeFreePickup()) != null)
            {
                pickup.init(pickupType, delay, x, y);
                // The new pickup goes on the tail's prev side, matching the getPrev walk order.
                if (this.pickupsTail != null)
                {
                    this.pickupsTail.setPrev(pickup);
                    pickup.setNext(this.pickupsTail);
                    this.pickupsTail = pickup;
                    return;
                }
                this.pickupsTail = pickup;
                this.pickupsHead = pickup;
            }
        }
    }

    /**
     * With no free effect slot, the request is skipped. Type 100 is used by the collision methods,
     * and types 0 to 6 match the enemy shot kinds that clearGroup1 passes in. x, currentPosition
     * and end go straight to setup.
     */
    public final void spawnEffect(final byte effectType, final int x, final int currentPosition, final byte end)
    {
        final AnimatedSprite effect;
        if ((effect = this.takeFreeEffect()) != null)
        {
            byte[] effectFrames = null;
            switch (effectType)
            {
                case 0:
                {
                    effectFrames = new byte[]
                    {
                        47, 48, 49, 50
                    };
                    break;
                }
                case 100:
                {
                    effectFrames = new byte[]
                    {
                        30, 31, 32, 33, 34, 35
                    };
                    break;
                }
                case 1:
                {
                    effectFrames = new byte[]
                    {
                        68, 69, 70, 71
                    };
                    break;
                }
                case 2:
                {
                    effectFrames = new byte[]
                    {
                        68, 69, 70, 71
                    };
                    break;
                }
                case 3:
                {
                    effectFrames = new byte[]
                    {
                        72, 73, 74, 75
                    };
                    break;
                }
                case 4:
                {
                    effectFrames = new byte[]
                    {
                        76, 77, 78, 79
                    };
                    break;
                }
                case 5:
                {
                    effectFrames = new byte[]
                    {
                        80, 81, 82, 83
                    };
                    break;
                }
                case 6:
                {
                    effectFrames = new byte[]
                    {
                        80, 81, 82, 83
                    };
                    break;
                }
            }
            effect.setup(effectFrames, x, currentPosition, end);
            // New effects go on the tail's prev side, so walking from effectsHead with getPrev
            // visits them from oldest to newest.
            if (this.effectsTail != null)
            {
                this.effectsTail.setPrev(effect);
                effect.setNext(this.effectsTail);
                this.effectsTail = effect;
                return;
            }
            // The next link is cleared here because the first entry must be both head and tail
            // with no neighbours.
            effect.setNext(null);
            this.effectsTail = effect;
            this.effectsHead = effect;
        }
    }

    /**
     * Unlinks the pickup from the active list, fixing head or tail at the ends. It then returns
     * the pickup to the free tail with its prev cleared, so the pool keeps the getPrev direction.
     */
    public final void removePickup(final BouncingSprite pickup)
    {
        // A null next means the pickup is the head, the oldest entry, so the head moves to its
        // prev. A null prev means it is the newest, so the tail moves back to its next.
        if (pickup.getNext() != null)
        {
            pickup.getNext().setPrev(pickup.getPrev());
        }
        else
        {
            this.pickupsHead = pickup.getPrev();
        }
        if (pickup.getPrev() != null)
        {
            pickup.getPrev().setNext(pickup.getNext());
        }
        else
        {
            this.pickupsTail = pickup.getNext();
        }
        // Testing the tail is valid here because takeFreePickup clears freePickupsTail when it
        // hands out the last pickup.
        if (this.freePickupsTail != null)
        {
            this.freePickupsTail.setPrev(pickup);
            pickup.setNext(this.freePickupsTail);
            pickup.setPrev(null);
            this.freePickupsTail = pickup;
            return;
        }
        pickup.setNext(null);
        pickup.setPrev(null);
        this.freePickupsTail = pickup;
        this.freePickups = pickup;
    }

    /**
     * list must name the group the actor is actually in, because the head or tail of that group is
     * changed when the actor sits at an end. The node is then reset and appended to the free pool.
     */
    public final void removeActor(final ListNode actor, final byte list)
    {
        if (actor.getPrev() != null)
        {
            actor.getPrev().setNext(actor.getNext());
        }
        else
        {
            switch (list)
            {
                case 2:
                {
                    this.group2Head = actor.getNext();
                    break;
                }
                case 1:
                {
                    this.group1Head = actor.getNext();
                    break;
                }
                case 0:
                {
                    this.group0Head = actor.getNext();
                    break;
                }
            }
        }
        if (actor.getNext() != null)
        {
            actor.getNext().setPrev(actor.getPrev());
        }
        else
        {
            switch (list)
            {
                case 2:
                {
                    this.group2Tail = actor.getPrev();
                    break;
                }
                case 1:
                {
                    this.group1Tail = actor.getPrev();
                    break;
                }
                case 0:
                {
                    this.group0Tail = actor.getPrev();
                    break;
                }
            }
        }
        // The head is tested rather than freeActorsTail, because after the last free node is taken
        // the tail can still refer to a live actor. Appending to it would tie the free pool to
        // that actor.
        if (this.freeActors != null)
        {
            actor.reset();
            this.freeActorsTail.setNext(actor);
            actor.setPrev(this.freeActorsTail);
            actor.setNext(null);
            // Here getNext is the actor just linked, so the tail moves onto it.
            this.freeActorsTail = this.freeActorsTail.getNext();
            return;
        }
        actor.reset();
        actor.setPrev(null);
        actor.setNext(null);
        this.freeActorsTail = actor;
        this.freeActors = actor;
    }

    /**
     * Pops the head of the pool and clears the new head's prev, so the rule that a head has a null
     * prev also holds in the free pool. The returned node's next is cleared. On an empty pool it
     * returns null and also nulls freeActorsTail.
     */
    private ListNode takeFreeActor()
    {
        final ListNode actor;
        if ((actor = this.freeActors) != null)
        {
            this.freeActors = this.freeActors.getNext();
            if (this.freeActors != null)
            {
                this.freeActors.setPrev(null);
            }
            actor.setNext(null);
        }
        else
        {
            this.freeActorsTail = null;
        }
        return actor;
    }

    public final void update()
    {
        // Collisions run first, so hits from this frame are applied before any actor's isFinished
        // check below.
        this.resolveCollisions();
        ListNode actor = this.group0Head;
        ListNode next = null;
        while (actor != null)
        {
            if (actor.isFinished())
            {
                // Only group 0 actors may drop a pickup as they are removed.
                if (actor.rollDrop())
                {
                    // A finished group 0 actor that passes rollDrop leaves a pickup at its centre
                    // with delay 4, before it is recycled.
                    this.spawnPickup(actor.getDropType(), (byte) 4, actor.getCenterX(), actor.getCenterY());
                }
                // The next node is saved first, because removeActor links the actor into the free
                // pool and clears its next.
                next = actor.getNext();
                this.removeActor(actor, (byte) 0);
                actor = next;
            }
            else
            {
                actor.advance();
                actor = actor.getNext();
            }
        }
        actor = this.group1Head;
        while (actor != null)
        {
            if (actor.isFinished())
            {
                next = actor.getNext();
                this.removeActor(actor, (byte) 1);
                actor = next;
            }
            else
            {
                actor.advance();
                actor = actor.getNext();
            }
        }
        actor = this.group2Head;
        while (actor != null)
        {
            if (actor.isFinished())
            {
                next = actor.getNext();
                this.removeActor(actor, (byte) 2);
                actor = next;
            }
            else
            {
                actor.advance();
                actor = actor.getNext();
            }
        }
        AnimatedSprite anim = this.effectsHead;
        while (anim != null)
        {
            if (anim.isFinished())
            {
                // The prev is saved first, because removeEffect clears the effect's prev when it
                // returns it to the pool.
                final AnimatedSprite nextAnim = anim.getPrev();
                this.removeEffect(anim);
                anim = nextAnim;
            }
            else
            {
                anim = anim.getPrev();
            }
        }
        BouncingSprite pickup = this.pickupsHead;
        while (pickup != null)
        {
            if (pickup.isDead())
            {
                final BouncingSprite nextPickup = pickup.getPrev();
                this.removePickup(pickup);
                pickup = nextPickup;
            }
            else
            {
                pickup.update();
                pickup = pickup.getPrev();
            }
        }
        // The boss is updated last and only while the flag is set.
        if (ActorManager.bossActive)
        {
            this.boss.update();
        }
    }

    /**
     * For each group 2 actor, only the first group 0 actor it overlaps that isn't finished is hit,
     * because of the break. That hostile takes the shot's type as damage, the shot takes 2, and
     * effect 100 appears at the hostile's centre.
     */
    private void resolveCollisions()
    {
        for (ListNode playerActor = this.group2Head; playerActor != null; playerActor = playerActor.getNext())
        {
            for (ListNode hostile = this.group0Head; hostile != null; hostile = hostile.getNext())
            {
                if (!hostile.isFinished() && this.intersects(playerActor.getBounds(), hostile.getBounds()))
                {
                    this.spawnEffect((byte) 100, hostile.getCenterX(), hostile.getCenterY(), (byte) 1);
                    hostile.damage(playerActor.getType());
                    playerActor.damage((byte) 2);
                    break;
                }
            }
        }
    }

    /**
     * Later draws paint over earlier ones. Pickups end up on top, then effects, then the boss,
     * then groups 2, 1 and 0.
     */
    public final void draw(final Graphics g)
    {
        for (ListNode actor = this.group0Head; actor != null; actor = actor.getNext())
        {
            actor.draw(g);
        }
        for (ListNode actor = this.group1Head; actor != null; actor = actor.getNext())
        {
            actor.draw(g);
        }
        for (ListNode actor = this.group2Head; actor != null; actor = actor.getNext())
        {
            actor.draw(g);
        }
        if (ActorManager.bossActive)
        {
            this.boss.render(g);
        }
        // Effects and pickups are walked with getPrev from the head, so older entries are painted
        // first and newer ones cover them.
        for (AnimatedSprite anim = this.effectsHead; anim != null; anim = anim.getPrev())
        {
            anim.draw(g);
        }
        for (BouncingSprite pickup = this.pickupsHead; pickup != null; pickup = pickup.getPrev())
        {
            pickup.draw(g);
        }
    }

    /**
     * Each array is read as x, y, width, height. The strict comparisons mean touching edges do not
     * count. For example, {0,0,10,10} and {10,0,5,5} fail because 0 + 10 > 10 is false.
     */
    private boolean intersects(final int[] bounds, final int[] bounds0)
    {
        return bounds0[0] + bounds0[2] > bounds[0] && bounds0[1] + bounds0[3] > bounds[1] && bounds[0] + bounds[2] > bounds0[0] && bounds[1] + bounds[3] > bounds0[1];
    }

    /**
     * Pops the head by following getPrev and clears the new head's next. After the last slot is
     * taken, freeEffectsTail still refers to that slot until a take on the empty pool nulls it,
     * which is why removeEffect tests freeEffects.
     */
    public final AnimatedSprite takeFreeEffect()
    {
        final AnimatedSprite res;
        if ((res = this.freeEffects) != null)
        {
            this.freeEffects = this.freeEffects.getPrev();
            if (this.freeEffects != null)
            {
                this.freeEffects.setNext(null);
            }
            res.setPrev(null);
        }
        else
        {
            this.freeEffectsTail = null;
        }
        return res;
    }

    /**
     * Unlinks the effect the same way removePickup does, then puts it on the free tail's prev side
     * with its prev cleared.
     */
    public final void removeEffect(final AnimatedSprite effect)
    {
        if (effect.getNext() != null)
        {
            effect.getNext().setPrev(effect.getPrev());
        }
        else
        {
            this.effectsHead = effect.getPrev();
        }
        if (effect.getPrev() != null)
        {
            effect.getPrev().setNext(effect.getNext());
        }
        else
        {
            this.effectsTail = effect.getNext();
        }
        // The head is tested instead of freeEffectsTail, because the tail can still refer to a
        // live effect once the pool has run dry.
        if (this.freeEffects != null)
        {
            this.freeEffectsTail.setPrev(effect);
            effect.setNext(this.freeEffectsTail);
            effect.setPrev(null);
            this.freeEffectsTail = effect;
            return;
        }
        effect.setNext(null);
        effect.setPrev(null);
        this.freeEffectsTail = effect;
        this.freeEffects = effect;
    }

    /**
     * Returns {type of the last pickup hit, or -1 if none; summed types of overlapping group 1 and
     * group 0 actors}. Hit actors get damage(0) and an effect, and hit bullets are killed.
     */
    public final byte[] collectPickups(final int[] bounds)
    {
        // result is a byte array, so each += narrows back to a byte and a large sum wraps around.
        final byte[] result =
        {
            -1, 0
        };
        // Every overlapping group 1 and group 0 actor is counted, not just the first, and each one
        // also spawns effect 100.
        for (ListNode shot = this.group1Head; shot != null; shot = shot.getNext())
        {
            if (this.intersects(bounds, shot.getBounds()))
            {
                result[1] += shot.getType();
                shot.damage((byte) 0);
                this.spawnEffect((byte) 100, shot.getCenterX(), shot.getCenterY(), (byte) 1);
            }
        }
        for (ListNode enemy = this.group0Head; enemy != null; enemy = enemy.getNext())
        {
            if (this.intersects(bounds, enemy.getBounds()))
            {
                result[1] += enemy.getType();
                enemy.damage((byte) 0);
                this.spawnEffect((byte) 100, enemy.getCenterX(), enemy.getCenterY(), (byte) 1);
            }
        }
        // Pickups are walked from oldest to newest, so the newest overlapping pickup sets
        // result[0].
        for (BouncingSprite pickup = this.pickupsHead; pickup != null; pickup = pickup.getPrev())
        {
            if (this.intersects(bounds, pickup.getHitBox()))
            {
                // If several pickups overlap, the last one walked decides the result.
                result[0] = pickup.getType();
                pickup.kill();
            }
        }
        return result;
    }

    /**
     * Every group 1 actor gets damage(0) and an effect whose type is its kind, so the effect
     * frames follow the shot kind set in spawnEnemyShot. The next update unlinks them.
     */
    public final void clearGroup1()
    {
        for (ListNode shot = this.group1Head; shot != null; shot = shot.getNext())
        {
            shot.damage((byte) 0);
            this.spawnEffect(shot.getKind(), shot.getCenterX(), shot.getCenterY(), (byte) 1);
        }
    }

    /**
     * Unlike takeFreeEffect, this clears the tail as soon as the last pickup is taken.
     */
    public final BouncingSprite takeFreePickup()
    {
        // Pops the head by following getPrev and returns null when no pickup is free.
        final BouncingSprite res;
        if ((res = this.freePickups) != null)
        {
            this.freePickups = this.freePickups.getPrev();
            if (this.freePickups != null)
            {
                this.freePickups.setNext(null);
            }
            else
            {
                this.freePickupsTail = null;
            }
            res.setPrev(null);
        }
        return res;
    }

    /**
     * Sums the type of every group 2 actor overlapping bounds, and gives each one damage(0) and
     * effect 100 drawn 10 pixels right of its centre. The total is an int, so it does not wrap the
     * way collectPickups' byte sum can.
     */
    public final int collectDamage(final int[] bounds)
    {
        int result = 0;
        for (ListNode projectile = this.group2Head; projectile != null; projectile = projectile.getNext())
        {
            if (this.intersects(bounds, projectile.getBounds()))
            {
                result += projectile.getType();
                projectile.damage((byte) 0);
                this.spawnEffect((byte) 100, projectile.getCenterX() + 10, projectile.getCenterY(), (byte) 1);
            }
        }
        return result;
    }

    /**
     * Nothing is unlinked here. Every actor gets damage(0) and every pickup is killed, and the
     * lists change only in update and the remove methods.
     */
    public final void resetAll()
    {
        for (ListNode enemy = this.group0Head; enemy != null; enemy = enemy.getNext())
        {
            enemy.damage((byte) 0);
        }
        for (ListNode hazard = this.group1Head; hazard != null; hazard = hazard.getNext())
        {
            hazard.damage((byte) 0);
        }
        for (ListNode shot = this.group2Head; shot != null; shot = shot.getNext())
        {
            shot.damage((byte) 0);
        }
        // die is called only while the flag is set, and the flag itself is not cleared here.
        if (ActorManager.bossActive)
        {
            this.boss.die();
        }
        for (BouncingSprite pickup = this.pickupsHead; pickup != null; pickup = pickup.getPrev())
        {
            pickup.kill();
        }
    }
}
